package unnamed

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose view is the binding made by [createBinding]; [setupViews] and then
 * [observeState] run once the view is created. [VM] names the view model the screen resolves.
 */
abstract class BaseBottomSheetFragment<B : ViewBinding, VM> : BottomSheetDialogFragment() {

    @Suppress("PropertyName")
    protected var _binding: B? = null

    /** Throws outside the view's lifetime. */
    val binding: B
        get() = _binding!!

    /** Some screens build the binding by hand and declare it as a plain [ViewBinding]. */
    abstract fun createBinding(): ViewBinding

    open fun setupViews() {}

    open fun observeState() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding() as B
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Stretches the shown sheet to the full height and expands it. */
    fun setupFullHeight(dialog: BottomSheetDialog) {
        BottomSheetShowListener(dialog, 0).onShow(dialog)
    }
}
