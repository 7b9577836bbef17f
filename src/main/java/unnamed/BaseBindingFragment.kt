package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is the binding made by [createBinding]; [setupViews] runs once the view is
 * created. [onConfirm] is the hook a screen overrides to record the user's confirmation; it runs on each
 * resume.
 */
abstract class BaseBindingFragment<B : ViewBinding, VM> : Fragment() {

    private var _binding: B? = null

    /** Throws outside the view's lifetime. */
    val binding: B
        get() = _binding!!

    abstract fun createBinding(): B

    open fun setupViews() {}

    /** Set by a screen once the user has confirmed (see [onConfirm]). */
    var isConfirmed: Boolean = false

    open fun onConfirm() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /** The screen is shown again, e.g. on return from a system settings screen: the confirmation hook runs. */
    override fun onResume() {
        super.onResume()
        onConfirm()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
