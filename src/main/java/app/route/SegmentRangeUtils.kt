/*
 * Fills accessibility grid and cell information for tree nodes that form a selectable group of
 * segments. applyRange describes the container and applyCombinedRange describes one child's slot
 * in its parent. Both pick row or column layout with isTightCluster over the children that carry
 * the selected key. hasDistanceData reports whether a node has either property applyRange acts on.
 */
package app.route

import app.accessibility.NodeInfo
import app.geometry.vec2
import app.nodes.GridSize
import app.nodes.PropertyKeys
import app.nodes.PropertyMaps
import app.nodes.TreeNode
import kotlin.math.abs

object SegmentRangeUtils {

    fun applyRange(node: TreeNode, sink: NodeInfo) {
        // 自前で指定されているときはそれを使う
        PropertyMaps.getOrNull(node.properties(), PropertyKeys.gridSize())?.let { range ->
            sink.setGridSpec(toRange(range))
            // This return leaves applyRange itself, because let is inline, so the group fallback
            // below is skipped.
            return

        }
        // もしこれが選択可能なノードであれば近傍のノードを調べる
        val segments = mutableListOf<TreeNode>()
        PropertyMaps.getOrNull(node.properties(), PropertyKeys.selectableGroup())?.let {
            node.children().forEach {
                if (it.properties().contains(PropertyKeys.selected())) {
                    segments.add(it)
                }
            }
        }
        // Three segments laid out left to right give a spec of 1 row by 3 columns, and three
        // stacked vertically give 3 rows by 1 column. When no child qualifies, no spec is set.
        if (segments.isNotEmpty()) {
            val isCluster = isTightCluster(segments)

            sink.setGridSpec(
                NodeInfo.GridSpec.obtain(
                    if (isCluster) 1 else segments.size,
                    if (isCluster) segments.size else 1,
                    false,
                    0
                )
            )
        }
    }

    fun applyCombinedRange(node: TreeNode, sink: NodeInfo) {
        android.support.v4.media.session.b_2.a(PropertyMaps.getOrNull(node.properties(), PropertyKeys.gridItem()))
        val gnode = node.parent() ?: return
        // もしこれが選択可能なノードであれば近傍のノードを調べる
        PropertyMaps.getOrNull(gnode.properties(), PropertyKeys.selectableGroup())?.let { selectableNode ->
            PropertyMaps.getOrNull(gnode.properties(), PropertyKeys.gridSize())?.let { range ->
                if (isInvalidRange(range)) return
            }
            if (node.properties()
                    .contains(PropertyKeys.selected())
            ) {
                // 近傍のノードの位置関係を調べる
                val segments = mutableListOf<TreeNode>()
                // index counts the selected-marked siblings with a smaller placeOrder, giving this
                // node's zero-based slot. Siblings with an equal placeOrder are not counted.
                var index = 0
                gnode.children().forEach {
                    if (it.properties().contains(PropertyKeys.selected())) {
                        segments.add(it)
                        if (it.layout().placeOrder() < node.layout().placeOrder()) {
                            index++
                        }
                    }
                }
                if (segments.isNotEmpty()) {

                    val isCluster = isTightCluster(segments)
                    // In a horizontal group the node sits at row 0, column index. In a vertical
                    // group it sits at row index, column 0, and each cell spans one.
                    NodeInfo.CellSpec.obtain(
                        if (isCluster) 0 else index,
                        1,
                        if (isCluster) index else 0,
                        1,
                        false,
                        node.properties().getOrElse(PropertyKeys.selected()) { false }
                    )?.let {
                        sink.setCellSpec(it)
                    }
                }
            }

        }
    }

    private fun toRange(range: GridSize): NodeInfo.GridSpec =
        NodeInfo.GridSpec.obtain(range.rowCount(), range.columnCount(), false, 0)

    /**
     * Adds up the absolute centre offsets of neighbouring segments and returns true when the
     * horizontal total exceeds the vertical one. Equal totals return false, and fewer than two
     * segments return true. For example, centres (10,50), (60,52) and (110,49) sum to (100,5), so
     * the result is true.
     */
    private fun isTightCluster(segments: List<TreeNode>): Boolean {
        if (segments.size < 2) return true
        // 隣り合うノード同士の中心の距離を合計し、横方向の広がりが大きいかを判定する
        return segments.zipWithNext { prev, next ->
            vec2(
                abs(prev.bounds().center().x - next.bounds().center().x),
                abs(prev.bounds().center().y - next.bounds().center().y)
            )
        }.reduce { acc, offset ->
            acc + offset
        }.let { position ->
            position.y < position.x
        }
    }

    fun hasDistanceData(node: TreeNode): Boolean {
        return (PropertyMaps.getOrNull(node.properties(), PropertyKeys.gridSize()) != null) ||
                (PropertyMaps.getOrNull(node.properties(), PropertyKeys.selectableGroup()) != null)
    }

    /**
     * A zero count is accepted, and only a negative one makes applyCombinedRange return early.
     */
    private fun isInvalidRange(range: GridSize): Boolean = range.rowCount() < 0 || range.columnCount() < 0
}
