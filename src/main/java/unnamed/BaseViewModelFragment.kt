package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is the binding made by [inflateBinding]; [initViews] and then
 * [observeFlows] run once the view is created. [VM] names the view model the screen resolves.
 */
abstract class BaseViewModelFragment<B : ViewBinding, VM> : Fragment() {

    private var _binding: B? = null

    /** Throws outside the view's lifetime. */
    val binding: B
        get() = _binding!!

    abstract fun inflateBinding(): B

    open fun initViews() {}

    open fun observeFlows() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflateBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeFlows()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
