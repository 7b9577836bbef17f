/*
 * A suspend function that runs the stored request through the runner in a given scope.
 */
package unnamed

class SuspendAction(val runner: ScopeRunner, val request: RunRequest) : suspend (TaskScope) -> Unit {
  override suspend fun invoke(scope: TaskScope) {
    runner.runIn(scope, request)
  }
}
