package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is a view binding made by [createBinding]. The binding lives from
 * onCreateView to onDestroyView; [VM] names the screen's view model, which each screen resolves
 * itself.
 */
abstract class BaseFragment<B : ViewBinding, VM> : Fragment() {

    @Suppress("PropertyName")
    protected var _binding: B? = null

    /** Throws outside the view's lifetime. */
    val binding: B
        get() = _binding!!

    /** Some screens build the binding by hand and declare it as a plain [ViewBinding]. */
    abstract fun createBinding(): ViewBinding

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun setupObservers() {}

    open fun observeData() {}

    open fun observeState() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding() as B
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
        setupObservers()
        observeData()
        observeState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
