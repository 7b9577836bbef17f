/*
 * Emits a chart card's body in one of eight layouts selected by variant. Variants 0 and 4 place
 * one box per item in a row inside a column. Variants 1 to 3 place weighted boxes straight into
 * the card scope with dividers between them. Variants 5, 6 and every other value show only the
 * first item in a single box inside a column. Each node is opened with startReusableNode, created
 * from the factory when ui.inserting is true and reused otherwise, given its measure policy, local
 * map, key hash and modifier, then closed with ui.end(true), while replace groups close with
 * ui.end(false). Unless the pass is skipped, each layout finishes with chartSummary, which
 * receives the widget width, strokes built from all items and the title.
 */
package unnamed

import androidx.compose.foundation.layout.FillElement
import com.selvarel.price.domain.models.CryptoChartsItem

/**
 * Holds the widget that supplies itemCount and widgetSize, the items drawn per box, the summary
 * title and the layout variant; all four are read-only, and invoke reads them on every pass.
 */
class ChartCardContent(
    val chartData: CryptoChartWidget,
    val items: List<CryptoChartsItem>,
    val title: String,
    val variant: Int,
) : ComposableContent {

    // Lays out the chart items inside a card; the variant picks the arrangement.
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // Every branch casts scope to CardColumnScope, composer to UiComposer and changed to
        // Number, so arguments of other types throw ClassCastException before anything is emitted.
        when (variant) {
            0 -> {
                // The cast only checks the type: this branch calls weight on CardColumnScope
                // itself rather than on the instance, as do variants 4, 5, 6 and the default
                // branch.
                scope as CardColumnScope
                val ui = composer as UiComposer
                // Only bits 0 and 4 (mask 0x11) are tested here. With changedFlags 16 the masked
                // value is 16, so the body is skipped when canSkip() also allows it; with 0 or 17
                // the masked value is 0 or 17, and the whole layout is emitted again.
                val changedFlags = (changed as Number).toInt()
                // Skip when the inputs are unchanged and the composer allows it.
                if ((changedFlags and 0x11) != 16 || !ui.canSkip()) {
                    // The spaced arrangement and the trailing 6 given to columnMeasurePolicy set
                    // this column apart from variant 4, which uses Arrangements.columnTop with 0.
                    val arrangement = Arrangements.spaced
                    val base = BaseModifier
                    val columnPolicy = columnMeasurePolicy(arrangement, Alignments.columnStart, ui, 6)
                    // The key hash, local map and materialized modifier are all captured before
                    // startReusableNode and are pushed onto the node right after it is created or
                    // reused.
                    val columnHash = ui.compoundKeyHash
                    val columnLocals = ui.currentLocalMap()
                    val columnModifier = materializeModifier(ui, base)
                    val factory = UiNodeOps.factory
                    ui.startReusableNode()
                    // On the first pass ui.inserting is true and a fresh node is built from the
                    // factory; on later passes the node already in place is taken with useNode.
                    // Either way, the updateNode calls below push the current values onto it.
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    val setPolicy = UiNodeOps.setMeasurePolicy
                    updateNode(ui, columnPolicy, setPolicy)
                    val setLocals = UiNodeOps.setLocalMap
                    updateNode(ui, columnLocals, setLocals)
                    val setHash = UiNodeOps.setCompositeKeyHash
                    // The key hash is written only for a new node or when the remembered value
                    // differs from the current hash, so an unchanged node skips
                    // applyCompositeKeyHash.
                    if (ui.inserting || ui.rememberedValue() != columnHash) {
                        applyCompositeKeyHash(columnHash, ui, columnHash, setHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    updateNode(ui, columnModifier, setModifier)
                    // The row is opened inside the still-open column node and is weighted 1.0f in
                    // the card column, on the plain base modifier.
                    val rowWeighted = CardColumnScope.weight(base, 1.0f)
                    val rowPolicy = rowMeasurePolicy(Arrangements.rowStart, Alignments.rowTop, ui, 0)
                    val rowHash = ui.compoundKeyHash
                    val rowLocals = ui.currentLocalMap()
                    val rowModifier = materializeModifier(ui, rowWeighted)
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    updateNode(ui, rowPolicy, setPolicy)
                    updateNode(ui, rowLocals, setLocals)
                    if (ui.inserting || ui.rememberedValue() != rowHash) {
                        applyCompositeKeyHash(rowHash, ui, rowHash, setHash)
                    }
                    updateNode(ui, rowModifier, setModifier)
                    // The per-item loop runs inside this replace group, which is closed with
                    // ui.end(false) after the loop and before the row and column nodes close.
                    ui.startReplaceGroup(429957682)
                    val widget = chartData
                    val count = widget.itemCount
                    var index = 0
                    // The loop is bounded by chartData.itemCount, not items.size. With itemCount 3
                    // and only 2 items, items[2] throws IndexOutOfBoundsException; with itemCount
                    // 0 the row stays empty but the summary is still drawn.
                    while (index < count) {
                        // Every cell gets the same weight of 1.0f through rowWeight, on the same
                        // base modifier.
                        val cellWeighted = rowWeight(base, 1.0f)
                        val boxPolicy = boxMeasurePolicy(Alignments.boxTopStart, false)
                        val boxHash = ui.compoundKeyHash
                        val boxLocals = ui.currentLocalMap()
                        val boxModifier = materializeModifier(ui, cellWeighted)
                        val boxFactory = UiNodeOps.factory
                        ui.startReusableNode()
                        if (ui.inserting) {
                            ui.createNode(boxFactory)
                        } else {
                            ui.useNode()
                        }
                        updateNode(ui, boxPolicy, UiNodeOps.setMeasurePolicy)
                        updateNode(ui, boxLocals, UiNodeOps.setLocalMap)
                        val boxSetHash = UiNodeOps.setCompositeKeyHash
                        if (ui.inserting || ui.rememberedValue() != boxHash) {
                            applyCompositeKeyHash(boxHash, ui, boxHash, boxSetHash)
                        }
                        updateNode(ui, boxModifier, UiNodeOps.setModifier)
                        // compactChartItem draws the item inside the box just opened, and
                        // ui.end(true) closes that box before the next iteration opens its
                        // sibling.
                        compactChartItem(items[index], ui, 0)
                        ui.end(true)
                        index++
                    }
                    // Groups and nodes close in reverse order of opening: first the replace group,
                    // then the row node. chartSummary therefore lands in the column below the row,
                    // and the last end(true) closes the column. Moving a call would attach the
                    // summary to a different parent or unbalance the nesting.
                    ui.end(false)
                    ui.end(true)
                    // The summary gets the widget's width, strokes built from the whole items list
                    // rather than just the first itemCount entries, and the title.
                    chartSummary(widget.widgetSize.width, toChartStrokes(items, ui), title, ui, 0)
                    ui.end(true)
                } else {
                    // On a skipped pass, this call emits no nodes, items or summary.
                    ui.skipToGroupEnd()
                }
            }

            1 -> {
                // Unlike variants 0 and 4, this branch keeps the scope instance, because the item
                // boxes are weighted directly through cardScope.weight with no column or row of
                // their own.
                val cardScope = scope as CardColumnScope
                val ui = composer as UiComposer
                val changedFlags = (changed as Number).toInt()
                // If bits 1 and 2 (mask 6) of changedFlags are both clear, the composer is asked
                // whether cardScope changed, and 4 is ORed in if it did or 2 if not. A caller that
                // already set either bit keeps its flags. Example: 16 with an unchanged scope
                // becomes 18.
                val flags = if ((changedFlags and 6) == 0) {
                    changedFlags or (if (ui.changed(cardScope)) 4 else 2)
                } else {
                    changedFlags
                }
                // Mask 0x13 keeps bits 0, 1 and 4. Flags 18 give 18, so the pass may be skipped if
                // canSkip() agrees. Flags 20 (scope changed) give 16 and flags 19 give 19, so in
                // those cases the items are emitted again.
                if ((flags and 0x13) != 18 || !ui.canSkip()) {
                    val base = BaseModifier
                    // Only this variant opens the card with a spacer, ahead of all item boxes.
                    spacer(ui, androidx.compose.foundation.layout.c.c(base, 5f))
                    ui.startReplaceGroup(-1724200335)
                    val widget = chartData
                    val count = widget.itemCount
                    var index = 0
                    while (index < count) {
                        // Each box takes weight 1.0f in the card scope, and the 2f value is then
                        // passed as the second and fourth arguments of b.i on that weighted
                        // modifier.
                        val weighted = cardScope.weight(base, 1.0f)
                        val horizontal = 2f
                        val padded = androidx.compose.foundation.layout.b.i(weighted, horizontal, 0.0f, horizontal, 0.0f, 10)
                        val boxPolicy = boxMeasurePolicy(Alignments.boxTopStart, false)
                        val boxHash = ui.compoundKeyHash
                        val boxLocals = ui.currentLocalMap()
                        val boxModifier = materializeModifier(ui, padded)
                        val factory = UiNodeOps.factory
                        ui.startReusableNode()
                        if (ui.inserting) {
                            ui.createNode(factory)
                        } else {
                            ui.useNode()
                        }
                        updateNode(ui, boxPolicy, UiNodeOps.setMeasurePolicy)
                        updateNode(ui, boxLocals, UiNodeOps.setLocalMap)
                        val setHash = UiNodeOps.setCompositeKeyHash
                        if (ui.inserting || ui.rememberedValue() != boxHash) {
                            applyCompositeKeyHash(boxHash, ui, boxHash, setHash)
                        }
                        updateNode(ui, boxModifier, UiNodeOps.setModifier)
                        // chartItemTile draws the item; variant 4 uses the same renderer inside
                        // its row cells.
                        chartItemTile(items[index], ui, 0)
                        ui.end(true)
                        // This group is opened and closed on every iteration, whether or not a
                        // divider is drawn, so each item's box is always followed by the same
                        // group.
                        ui.startReplaceGroup(-1724192006)
                        // Divider between items, not after the last one.
                        if (index < widget.itemCount - 1) {
                            // The divider color comes from ThemeLocals.colors via ui.consume and
                            // is cast to ThemeColors, so another type there throws
                            // ClassCastException. With itemCount 3, dividers follow indices 0 and
                            // 1.
                            val color = (ui.consume(ThemeLocals.colors) as ThemeColors).dividerColor
                            // The gap value fills the second and fourth arguments of b.i in the
                            // divider modifier chain; variants 2 and 3 repeat this code with 8f
                            // and 10f.
                            val gap = 4f
                            chartDivider(
                                androidx.compose.foundation.layout.c.c(
                                    androidx.compose.foundation.layout.c.b(
                                        androidx.compose.foundation.layout.b.i(base, gap, 0.0f, gap, 0.0f, 10), 1.0f
                                    ), 0.5f
                                ), 0.0f, color, ui, 6
                            )
                        }
                        ui.end(false)
                        index++
                    }
                    // Closes the loop's replace group. No node wraps the items here, so
                    // chartSummary follows them directly in the card scope and no further
                    // end(true) is needed.
                    ui.end(false)
                    chartSummary(widget.widgetSize.width, toChartStrokes(items, ui), title, ui, 0)
                } else {
                    ui.skipToGroupEnd()
                }
            }

            2 -> {
                val cardScope = scope as CardColumnScope
                val ui = composer as UiComposer
                val changedFlags = (changed as Number).toInt()
                val flags = if ((changedFlags and 6) == 0) {
                    changedFlags or (if (ui.changed(cardScope)) 4 else 2)
                } else {
                    changedFlags
                }
                if ((flags and 0x13) != 18 || !ui.canSkip()) {
                    // Same flag handling and divider logic as variant 1, but with no leading
                    // spacer, boxes carrying only the 1.0f weight, and chartItemCard as the
                    // renderer.
                    ui.startReplaceGroup(315869171)
                    val widget = chartData
                    val count = widget.itemCount
                    var index = 0
                    while (index < count) {
                        val base = BaseModifier
                        val weighted = cardScope.weight(base, 1.0f)
                        val boxPolicy = boxMeasurePolicy(Alignments.boxTopStart, false)
                        val boxHash = ui.compoundKeyHash
                        val boxLocals = ui.currentLocalMap()
                        val boxModifier = materializeModifier(ui, weighted)
                        val factory = UiNodeOps.factory
                        ui.startReusableNode()
                        if (ui.inserting) {
                            ui.createNode(factory)
                        } else {
                            ui.useNode()
                        }
                        updateNode(ui, boxPolicy, UiNodeOps.setMeasurePolicy)
                        updateNode(ui, boxLocals, UiNodeOps.setLocalMap)
                        val setHash = UiNodeOps.setCompositeKeyHash
                        if (ui.inserting || ui.rememberedValue() != boxHash) {
                            applyCompositeKeyHash(boxHash, ui, boxHash, setHash)
                        }
                        updateNode(ui, boxModifier, UiNodeOps.setModifier)
                        // chartItemCard draws each item; as in every loop here, items must hold at
                        // least chartData.itemCount entries.
                        chartItemCard(items[index], ui, 0)
                        ui.end(true)
                        ui.startReplaceGroup(315874214)
                        // Divider between items, not after the last one.
                        if (index < widget.itemCount - 1) {
                            val color = (ui.consume(ThemeLocals.colors) as ThemeColors).dividerColor
                            // A gap of 8f, twice that of variant 1, goes into the divider's
                            // modifier chain.
                            val gap = 8f
                            chartDivider(
                                androidx.compose.foundation.layout.c.c(
                                    androidx.compose.foundation.layout.c.b(
                                        androidx.compose.foundation.layout.b.i(base, gap, 0.0f, gap, 0.0f, 10), 1.0f
                                    ), 0.5f
                                ), 0.0f, color, ui, 6
                            )
                        }
                        ui.end(false)
                        index++
                    }
                    ui.end(false)
                    // The summary follows the items in the card scope once the replace group has
                    // closed.
                    chartSummary(widget.widgetSize.width, toChartStrokes(items, ui), title, ui, 0)
                } else {
                    ui.skipToGroupEnd()
                }
            }

            3 -> {
                val cardScope = scope as CardColumnScope
                val ui = composer as UiComposer
                val changedFlags = (changed as Number).toInt()
                val flags = if ((changedFlags and 6) == 0) {
                    changedFlags or (if (ui.changed(cardScope)) 4 else 2)
                } else {
                    changedFlags
                }
                if ((flags and 0x13) != 18 || !ui.canSkip()) {
                    // Structured like variant 2; only the item renderer (chartItemPanel) and the
                    // divider gap (10f) differ.
                    ui.startReplaceGroup(574017374)
                    val widget = chartData
                    val count = widget.itemCount
                    var index = 0
                    while (index < count) {
                        val base = BaseModifier
                        val weighted = cardScope.weight(base, 1.0f)
                        val boxPolicy = boxMeasurePolicy(Alignments.boxTopStart, false)
                        val boxHash = ui.compoundKeyHash
                        val boxLocals = ui.currentLocalMap()
                        val boxModifier = materializeModifier(ui, weighted)
                        val factory = UiNodeOps.factory
                        ui.startReusableNode()
                        if (ui.inserting) {
                            ui.createNode(factory)
                        } else {
                            ui.useNode()
                        }
                        updateNode(ui, boxPolicy, UiNodeOps.setMeasurePolicy)
                        updateNode(ui, boxLocals, UiNodeOps.setLocalMap)
                        val setHash = UiNodeOps.setCompositeKeyHash
                        if (ui.inserting || ui.rememberedValue() != boxHash) {
                            applyCompositeKeyHash(boxHash, ui, boxHash, setHash)
                        }
                        updateNode(ui, boxModifier, UiNodeOps.setModifier)
                        chartItemPanel(items[index], ui, 0)
                        ui.end(true)
                        ui.startReplaceGroup(574022510)
                        // Divider between items, not after the last one.
                        if (index < widget.itemCount - 1) {
                            val color = (ui.consume(ThemeLocals.colors) as ThemeColors).dividerColor
                            // A gap of 10f is the widest of the three divider variants.
                            val gap = 10f
                            chartDivider(
                                androidx.compose.foundation.layout.c.c(
                                    androidx.compose.foundation.layout.c.b(
                                        androidx.compose.foundation.layout.b.i(base, gap, 0.0f, gap, 0.0f, 10), 1.0f
                                    ), 0.5f
                                ), 0.0f, color, ui, 6
                            )
                        }
                        ui.end(false)
                        index++
                    }
                    ui.end(false)
                    // As in variants 1 and 2, the summary is emitted straight into the card scope
                    // after the items.
                    chartSummary(widget.widgetSize.width, toChartStrokes(items, ui), title, ui, 0)
                } else {
                    ui.skipToGroupEnd()
                }
            }

            4 -> {
                scope as CardColumnScope
                val ui = composer as UiComposer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) != 16 || !ui.canSkip()) {
                    val base = BaseModifier
                    // Same column, row and cell structure as variant 0, but the column uses
                    // Arrangements.columnTop with 0 as the last argument instead of the spaced
                    // arrangement with 6.
                    val columnPolicy = columnMeasurePolicy(Arrangements.columnTop, Alignments.columnStart, ui, 0)
                    val columnHash = ui.compoundKeyHash
                    val columnLocals = ui.currentLocalMap()
                    val columnModifier = materializeModifier(ui, base)
                    val factory = UiNodeOps.factory
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    val setPolicy = UiNodeOps.setMeasurePolicy
                    updateNode(ui, columnPolicy, setPolicy)
                    val setLocals = UiNodeOps.setLocalMap
                    updateNode(ui, columnLocals, setLocals)
                    val setHash = UiNodeOps.setCompositeKeyHash
                    if (ui.inserting || ui.rememberedValue() != columnHash) {
                        applyCompositeKeyHash(columnHash, ui, columnHash, setHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    updateNode(ui, columnModifier, setModifier)
                    // Here c.b is applied to base first, and the result is weighted 1.0f in the
                    // card column; variant 0 weights base directly.
                    val rowWeighted = CardColumnScope.weight(androidx.compose.foundation.layout.c.b(base, 1.0f), 1.0f)
                    val rowPolicy = rowMeasurePolicy(Arrangements.rowStart, Alignments.rowTop, ui, 0)
                    val rowHash = ui.compoundKeyHash
                    val rowLocals = ui.currentLocalMap()
                    val rowModifier = materializeModifier(ui, rowWeighted)
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    updateNode(ui, rowPolicy, setPolicy)
                    updateNode(ui, rowLocals, setLocals)
                    if (ui.inserting || ui.rememberedValue() != rowHash) {
                        applyCompositeKeyHash(rowHash, ui, rowHash, setHash)
                    }
                    updateNode(ui, rowModifier, setModifier)
                    ui.startReplaceGroup(-2116182128)
                    val widget = chartData
                    val count = widget.itemCount
                    var index = 0
                    while (index < count) {
                        // Cells are weighted equally at 1.0f, exactly as in variant 0.
                        val cellWeighted = rowWeight(base, 1.0f)
                        val boxPolicy = boxMeasurePolicy(Alignments.boxTopStart, false)
                        val boxHash = ui.compoundKeyHash
                        val boxLocals = ui.currentLocalMap()
                        val boxModifier = materializeModifier(ui, cellWeighted)
                        val boxFactory = UiNodeOps.factory
                        ui.startReusableNode()
                        if (ui.inserting) {
                            ui.createNode(boxFactory)
                        } else {
                            ui.useNode()
                        }
                        updateNode(ui, boxPolicy, UiNodeOps.setMeasurePolicy)
                        updateNode(ui, boxLocals, UiNodeOps.setLocalMap)
                        val boxSetHash = UiNodeOps.setCompositeKeyHash
                        if (ui.inserting || ui.rememberedValue() != boxHash) {
                            applyCompositeKeyHash(boxHash, ui, boxHash, boxSetHash)
                        }
                        updateNode(ui, boxModifier, UiNodeOps.setModifier)
                        // Each cell draws its item with chartItemTile, the renderer variant 1 uses
                        // for its card-level boxes.
                        chartItemTile(items[index], ui, 0)
                        ui.end(true)
                        index++
                    }
                    // The closing order matches variant 0: replace group, row node, then the
                    // summary inside the column, then the column node.
                    ui.end(false)
                    ui.end(true)
                    chartSummary(widget.widgetSize.width, toChartStrokes(items, ui), title, ui, 0)
                    ui.end(true)
                } else {
                    ui.skipToGroupEnd()
                }
            }

            5 -> {
                scope as CardColumnScope
                val ui = composer as UiComposer
                val changedFlags = (changed as Number).toInt()
                // This is the same skip test as variants 0 and 4 with the branches swapped: the
                // pass is skipped only when the masked flags equal 16 and canSkip() is true.
                if ((changedFlags and 0x11) == 16 && ui.canSkip()) {
                    ui.skipToGroupEnd()
                } else {
                    val base = BaseModifier
                    val columnPolicy = columnMeasurePolicy(Arrangements.columnTop, Alignments.columnStart, ui, 0)
                    val columnHash = ui.compoundKeyHash
                    val columnLocals = ui.currentLocalMap()
                    val columnModifier = materializeModifier(ui, base)
                    val factory = UiNodeOps.factory
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    val setPolicy = UiNodeOps.setMeasurePolicy
                    updateNode(ui, columnPolicy, setPolicy)
                    val setLocals = UiNodeOps.setLocalMap
                    updateNode(ui, columnLocals, setLocals)
                    val setHash = UiNodeOps.setCompositeKeyHash
                    if (ui.inserting || ui.rememberedValue() != columnHash) {
                        applyCompositeKeyHash(columnHash, ui, columnHash, setHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    updateNode(ui, columnModifier, setModifier)
                    // A single box takes the place of the row; its modifier applies c.b to base
                    // and then weight 1.0f in the card column, the same order as variant 4's row.
                    val boxWeighted = CardColumnScope.weight(androidx.compose.foundation.layout.c.b(base, 1.0f), 1.0f)
                    val boxPolicy = boxMeasurePolicy(Alignments.boxTopStart, false)
                    val boxHash = ui.compoundKeyHash
                    val boxLocals = ui.currentLocalMap()
                    val boxModifier = materializeModifier(ui, boxWeighted)
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    updateNode(ui, boxPolicy, setPolicy)
                    updateNode(ui, boxLocals, setLocals)
                    if (ui.inserting || ui.rememberedValue() != boxHash) {
                        applyCompositeKeyHash(boxHash, ui, boxHash, setHash)
                    }
                    updateNode(ui, boxModifier, setModifier)
                    // Only items[0] is drawn, so an empty list throws IndexOutOfBoundsException.
                    // itemCount is never read in this branch, and any extra items are still fed to
                    // toChartStrokes below.
                    singleChartItem(items[0], ui, 0)
                    ui.end(true)
                    // The box is already closed, so the summary sits under it in the column, and
                    // the final end(true) closes the column.
                    chartSummary(chartData.widgetSize.width, toChartStrokes(items, ui), title, ui, 0)
                    ui.end(true)
                }
            }

            6 -> {
                scope as CardColumnScope
                val ui = composer as UiComposer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && ui.canSkip()) {
                    ui.skipToGroupEnd()
                } else {
                    // Single-box layout like variant 5, but the column uses the spaced arrangement
                    // with 6, and the box modifier is weighted before c.b is applied, the reverse
                    // of variant 5.
                    val arrangement = Arrangements.spaced
                    val base = BaseModifier
                    val columnPolicy = columnMeasurePolicy(arrangement, Alignments.columnStart, ui, 6)
                    val columnHash = ui.compoundKeyHash
                    val columnLocals = ui.currentLocalMap()
                    val columnModifier = materializeModifier(ui, base)
                    val factory = UiNodeOps.factory
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    val setPolicy = UiNodeOps.setMeasurePolicy
                    updateNode(ui, columnPolicy, setPolicy)
                    val setLocals = UiNodeOps.setLocalMap
                    updateNode(ui, columnLocals, setLocals)
                    val setHash = UiNodeOps.setCompositeKeyHash
                    if (ui.inserting || ui.rememberedValue() != columnHash) {
                        applyCompositeKeyHash(columnHash, ui, columnHash, setHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    updateNode(ui, columnModifier, setModifier)
                    val boxWeighted = androidx.compose.foundation.layout.c.b(CardColumnScope.weight(base, 1.0f), 1.0f)
                    val boxPolicy = boxMeasurePolicy(Alignments.boxTopStart, false)
                    val boxHash = ui.compoundKeyHash
                    val boxLocals = ui.currentLocalMap()
                    val boxModifier = materializeModifier(ui, boxWeighted)
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    updateNode(ui, boxPolicy, setPolicy)
                    updateNode(ui, boxLocals, setLocals)
                    if (ui.inserting || ui.rememberedValue() != boxHash) {
                        applyCompositeKeyHash(boxHash, ui, boxHash, setHash)
                    }
                    updateNode(ui, boxModifier, setModifier)
                    // singleChartItemLarge draws the first item, so items must not be empty here
                    // either.
                    singleChartItemLarge(items[0], ui, 0)
                    ui.end(true)
                    // The summary reads chartData directly, which gives the same width as the
                    // widget variable used in the looping variants.
                    chartSummary(chartData.widgetSize.width, toChartStrokes(items, ui), title, ui, 0)
                    ui.end(true)
                }
            }

            else -> {
                // Any variant outside 0 to 6, negative values included, ends up in this branch.
                scope as CardColumnScope
                val ui = composer as UiComposer
                val changedFlags = (changed as Number).toInt()
                if ((changedFlags and 0x11) == 16 && ui.canSkip()) {
                    ui.skipToGroupEnd()
                } else {
                    val base = BaseModifier
                    // The column's modifier is this FillElement value itself rather than
                    // BaseModifier, which still serves as the base for the box weight below.
                    val fill: FillElement = androidx.compose.foundation.layout.c.c
                    val columnPolicy = columnMeasurePolicy(Arrangements.columnTop, Alignments.columnStart, ui, 0)
                    val columnHash = ui.compoundKeyHash
                    val columnLocals = ui.currentLocalMap()
                    val columnModifier = materializeModifier(ui, fill)
                    val factory = UiNodeOps.factory
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    val setPolicy = UiNodeOps.setMeasurePolicy
                    updateNode(ui, columnPolicy, setPolicy)
                    val setLocals = UiNodeOps.setLocalMap
                    updateNode(ui, columnLocals, setLocals)
                    val setHash = UiNodeOps.setCompositeKeyHash
                    if (ui.inserting || ui.rememberedValue() != columnHash) {
                        applyCompositeKeyHash(columnHash, ui, columnHash, setHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    updateNode(ui, columnModifier, setModifier)
                    // The box here is only weighted 1.0f, with no c.b call in either order.
                    val boxWeighted = CardColumnScope.weight(base, 1.0f)
                    val boxPolicy = boxMeasurePolicy(Alignments.boxTopStart, false)
                    val boxHash = ui.compoundKeyHash
                    val boxLocals = ui.currentLocalMap()
                    val boxModifier = materializeModifier(ui, boxWeighted)
                    ui.startReusableNode()
                    if (ui.inserting) {
                        ui.createNode(factory)
                    } else {
                        ui.useNode()
                    }
                    updateNode(ui, boxPolicy, setPolicy)
                    updateNode(ui, boxLocals, setLocals)
                    if (ui.inserting || ui.rememberedValue() != boxHash) {
                        applyCompositeKeyHash(boxHash, ui, boxHash, setHash)
                    }
                    updateNode(ui, boxModifier, setModifier)
                    // singleChartItemBoxed draws items[0], so an empty items list throws here as
                    // well.
                    singleChartItemBoxed(items[0], ui, 0)
                    ui.end(true)
                    // Same closing pattern as variants 5 and 6: the summary goes inside the column
                    // after the box, then the column closes.
                    chartSummary(chartData.widgetSize.width, toChartStrokes(items, ui), title, ui, 0)
                    ui.end(true)
                }
            }
        }
        // Returns Unit for every variant and for skipped passes alike, so callers get nothing back
        // from invoke.
        return Unit
    }
}
