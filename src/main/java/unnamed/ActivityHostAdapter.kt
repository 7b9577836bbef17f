/*
 * Makes an activity the host for fragments. View lookups, the back dispatcher, the result
 * registry, the view-model store and the state registry are all delegated to the wrapped activity.
 * The constructor points context and owner at that same activity, creates a Handler and starts
 * with a fresh HostFragmentManager. Fragment attach callbacks are ignored.
 */
package unnamed

import android.os.Handler
import android.view.View

class ActivityHostAdapter(@JvmField val activity: BaseActivity) : ViewContainer(), ModelStoreOwner, BackDispatcherOwner,
    ResultRegistryOwner, StateRegistryOwner, FragmentAttachListener {

    @JvmField
    val context: BaseActivity

    @JvmField
    val owner: BaseActivity

    @JvmField
    val handler: Handler

    @JvmField
    val fragmentManager: HostFragmentManager

    init {
        // The no-argument Handler binds to the looper of the thread that runs this constructor, so
        // the adapter must be built on a looper thread such as the main thread.
        val handler = Handler()
        context = activity
        owner = activity
        this.handler = handler
        fragmentManager = HostFragmentManager()
    }

    override fun onFindViewById(id: Int): View? = activity.findViewById(id)

    /**
     * peekDecorView does not create the decor view, so this stays false until the window has built
     * one.
     */
    override fun onHasView(): Boolean {
        val window = activity.window
        return window != null && window.peekDecorView() != null
    }

    override fun backDispatcher(): BackDispatcher = activity.backHolder.dispatcher as BackDispatcher

    override fun onAttachFragment(manager: androidx.fragment.app.d, fragment: HostedFragment) {}

    override fun resultRegistry(): ResultRegistry = activity.resultRegistry

    override fun viewModelStore(): ModelStore = activity.viewModelStore()

    override fun stateRegistry(): StateRegistry = activity.stateRegistry
}
