package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is the binding made by [createBinding]; [setupViews] runs once the view is
 * created. [onConfirm] is the hook a screen overrides to record the user's confirmation.
 */
abstract class BaseBindingFragment<B : ViewBinding, VM> : Fragment() {

    private var _binding: B? = null

    /** Throws outside the view's lifetime. */
    val binding: B
        get() = _binding!!

    abstract fun createBinding(): B

    open fun setupViews() {}

    open fun onConfirm() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
