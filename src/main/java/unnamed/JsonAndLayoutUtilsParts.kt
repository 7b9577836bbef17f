package unnamed

// Functions of JsonAndLayoutUtils moved here unchanged (this file is listed in tools/excluded.txt):
// they need ViewIdChecks, ComposeSetterKey and ValueFormatter, which exist nowhere, ViewFinder.report,
// which ViewFinder lacks, and the obfuscated Composer members pa0.a0/b, which are not identified.
// Nothing in the tree calls them.

object JsonAndLayoutUtilsParts {
    fun validateAll(value1: Int, value2: Int, value3: Int, value4: Int, value5: Int) {
        ViewIdChecks.validateViewId(value1)
        ViewIdChecks.validateViewId(value2)
        ViewIdChecks.validateViewId(value3)
        ViewIdChecks.validateViewId(value4)
        ViewIdChecks.validateViewId(value5)
    }

    fun setAndBind(key: Int, composer: pa0, value: Int, setter: ComposeSetterKey) {
        composer.a0(key)
        composer.b(value, setter)
    }

    fun reportInt(value: Int, message: String) {
        ViewFinder.report(message + value)
    }

    fun appendLongValue(value: Long, separator: String, builder: StringBuilder) {
        builder.append(ValueFormatter.format(value) as Any?)
        builder.append(separator)
    }
}
