package layout.ui

import geometry.BoundingBox
import geometry.PackedFloatMath
import math.Rounding
import node.LayoutOwner
import precondition.Preconditions
import unit.PackedFloatOps
import util.LayoutUtils

class WrappedLayoutCoordinates(
  @JvmField val nodeCoordinator: LayoutOwner
) : FragmentClickListener {
  /**
   * The size of the layout, width in the high and height in the low 32 bits.
   */
  override val size: Long
    get() {
      val width = nodeCoordinator.width.toLong()
      val height = nodeCoordinator.height.toLong()
      // Masking keeps a negative height from sign-extending into the width bits. For example,
      // width 10 and height 20 pack to 0x0000000A_00000014.
      return (width shl 32) or (height and 0xFFFFFFFFL)
    }

  /**
   * Coordinates of the lookahead delegate of the outer coordinator's parent, or null if there is none.
   */
  override val parentLayoutCoordinates: FragmentClickListener?
    get() {
      // A detached layout goes to throwIllegalState before the parent chain is read.
      if (!isAttached) {
        Preconditions.throwIllegalState("LayoutCoordinate operations are only valid when isAttached is true")
      }
      val parentNodeCoordinator = nodeCoordinator.node.coordinator.nodeChain.outer.parent
      if (parentNodeCoordinator != null) {
        val parent = parentNodeCoordinator.outerOwner()
        if (parent != null) {
          return parent.coordinates
        }
      }
      return null
    }

  /**
   * Maps [offset] from the coordinate space of [ancestor] into this layout's space.
   */
  fun localOffsetFrom(ancestor: FragmentClickListener, offset: Long): Long {
    val thisNode = nodeCoordinator
    if (ancestor is WrappedLayoutCoordinates) {
      val otherNode = ancestor.nodeCoordinator
      val otherCoordinator = otherNode.node
      otherCoordinator.validate()
      val commonAncestor = thisNode.node.commonAncestor(otherCoordinator).outerOwner()
      if (commonAncestor != null) {
        val delta = PackedFloatOps.minus(
          PackedFloatOps.plus(otherNode.positionIn(commonAncestor, false), Rounding.round(offset)),
          thisNode.positionIn(commonAncestor, false)
        )
        // Each 32-bit half of delta is read as an Int and stored as Float bits, so an x of 3
        // becomes the bits of 3.0f.
        return ((delta shr 32).toInt().toFloat().toRawBits().toLong() shl 32) or
          ((delta and 0xFFFFFFFFL).toInt().toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
      }
      // No shared lookahead ancestor: go through both lookahead roots and their parents.
      val otherRoot = LayoutUtils.findOuterWrapper(otherNode)
      val otherInRoot = PackedFloatOps.plus(
        PackedFloatOps.plus(otherNode.positionIn(otherRoot, false), otherRoot.offset),
        Rounding.round(offset)
      )
      val thisRoot = LayoutUtils.findOuterWrapper(thisNode)
      val delta = PackedFloatOps.minus(
        otherInRoot,
        PackedFloatOps.plus(thisNode.positionIn(thisRoot, false), thisRoot.offset)
      )
      // The same Int-to-Float-bits conversion is applied to each half before the offset is handed
      // to the parents.
      val high = (delta shr 32).toInt().toFloat().toRawBits().toLong()
      val packed = ((delta and 0xFFFFFFFFL).toInt().toFloat().toRawBits().toLong() and 0xFFFFFFFFL) or (high shl 32)
      // Both outer wrappers found above must have a parent here, or !! throws
      // NullPointerException.
      val thisParent = thisRoot.node.parent!!
      val otherParent = otherRoot.node.parent!!
      return thisParent.localPositionOf(otherParent, packed)
    }
    // For an ancestor of another type, map into the outer wrapper first. Then subtract the
    // wrapper's offset and add the ancestor's position relative to the root's parent.
    val root = LayoutUtils.findOuterWrapper(thisNode)
    val rootCoordinator = root.node
    val rootOffset = localOffsetFrom(root.coordinates, offset)
    val position = root.offset
    val high = (position shr 32).toInt().toFloat().toRawBits().toLong()
    // The halves of position are converted from Int to Float bits before subtracting, to match the
    // packing of rootOffset.
    val shifted = PackedFloatMath.minus(
      rootOffset,
      (0xFFFFFFFFL and (position and 0xFFFFFFFFL).toInt().toFloat().toRawBits().toLong()) or (high shl 32)
    )
    if (!rootCoordinator.layoutState().isAttached) {
      Preconditions.throwIllegalState("LayoutCoordinate operations are only valid when isAttached is true")
    }
    rootCoordinator.validate()
    val parent = rootCoordinator.parent
    // When there is no parent, the root coordinator resolves the ancestor position itself.
    return PackedFloatMath.plus(shifted, (parent ?: rootCoordinator).localPositionOf(ancestor, 0L))
  }

  /**
   * Bounds of [sourceCoordinates] in this layout's coordinate space.
   */
  override fun localBoundingBoxOf(
    sourceCoordinates: FragmentClickListener,
    clipBounds: Boolean
  ): BoundingBox {
    return nodeCoordinator.node.localBoundingBoxOf(sourceCoordinates, clipBounds)
  }

  /**
   * Whether this coordinator is attached to the rest of the layout tree.
   */
  override val isAttached: Boolean
    get() = nodeCoordinator.node.layoutState().isAttached

  /**
   * Maps [relativeToLocal] to root coordinates, adjusted by this layout's offset within its lookahead root.
   */
  override fun localToRoot(relativeToLocal: Long): Long {
    val thisNode = nodeCoordinator
    val coordinator = thisNode.node
    val root = LayoutUtils.findOuterWrapper(thisNode)
    // Adding the offset from root.coordinates and subtracting this node's position in root.node
    // leaves only their difference before toRoot.
    return coordinator.toRoot(
      PackedFloatMath.plus(
        relativeToLocal,
        PackedFloatMath.minus(localOffsetFrom(root.coordinates, 0L), thisNode.node.localPositionOf(root.node, 0L))
      )
    )
  }
}
