package unnamed

/** The seek bar the app's custom seek bars extend. */
typealias BaseSeekBar = androidx.appcompat.widget.AppCompatSeekBar
