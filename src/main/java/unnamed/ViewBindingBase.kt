package unnamed

/** The name some fragments give the view binding type they build by hand. */
typealias ViewBindingBase = androidx.viewbinding.ViewBinding
