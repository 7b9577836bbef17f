package unnamed

// The draw scope handed to draw modifiers and indications: Compose's public ContentDrawScope.
// (The copy of Compose's internal LayoutNodeDrawScope that stood here cannot compile outside
// compose-ui: it walks NodeCoordinator/Modifier.Node internals.)
typealias DelegatingDrawScope = androidx.compose.ui.graphics.drawscope.ContentDrawScope
