package unnamed

/** Pro Tools puts this under "toolsMode"; the notifications screen reads it as NotificationsMode. */
typealias ToolsSource = NotificationsMode
