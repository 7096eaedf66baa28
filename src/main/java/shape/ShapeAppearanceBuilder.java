/*
 * Collects four edge treatments, four corner sizes and four corner families, then copies them into
 * a new ShapeAppearanceModel on build. Fields are typed Object and cast only in build, so a value
 * of the wrong type fails with ClassCastException at build time, not when it is assigned.
 */
package shape;

import corner.CornerSize;
import corner.FixedCornerSize;
import app.core3.ShapeAppearanceModel;
import app.core3.SharedHelpers;
import app.core3.SquareCornerTreatment;

import treatment.CornerTreatment;

public final class ShapeAppearanceBuilder {
  public Object topEdge;
  public Object rightEdge;
  public Object bottomEdge;
  public Object leftEdge;
  public Object topLeftCorner;
  public Object topRightCorner;
  public Object bottomRightCorner;
  public Object bottomLeftCorner;
  public Object topLeftCornerFamily;
  public Object topRightCornerFamily;
  public Object bottomRightCornerFamily;
  public Object bottomLeftCornerFamily;

  /**
   * Defaults are square treatments on every edge, zero-size corners and family value 0, so an
   * unchanged builder yields a model with square, sharp corners.
   */
  public ShapeAppearanceBuilder() {
    this.topEdge = new SquareCornerTreatment();
    this.rightEdge = new SquareCornerTreatment();
    this.bottomEdge = new SquareCornerTreatment();
    this.leftEdge = new SquareCornerTreatment();
    this.topLeftCorner = new FixedCornerSize(0.0f);
    this.topRightCorner = new FixedCornerSize(0.0f);
    this.bottomRightCorner = new FixedCornerSize(0.0f);
    this.bottomLeftCorner = new FixedCornerSize(0.0f);
    this.topLeftCornerFamily = new SharedHelpers(0);
    this.topRightCornerFamily = new SharedHelpers(0);
    this.bottomRightCornerFamily = new SharedHelpers(0);
    this.bottomLeftCornerFamily = new SharedHelpers(0);
  }

  /**
   * Replaces all four corner sizes with the same fixed size and leaves edges and families alone.
   * For example, r = 8f gives each corner FixedCornerSize(8f).
   */
  public void setAllCornerSizes(float r) {
    this.topLeftCorner = new FixedCornerSize(r);
    this.topRightCorner = new FixedCornerSize(r);
    this.bottomRightCorner = new FixedCornerSize(r);
    this.bottomLeftCorner = new FixedCornerSize(r);
  }

  /**
   * Each call makes a new model that holds the same object references as the builder. Setters that
   * later assign new objects leave built models unchanged, but changing a shared object affects
   * both.
   */
  public ShapeAppearanceModel build() {
    ShapeAppearanceModel model = new ShapeAppearanceModel(0);
    model.topEdge = (CornerTreatment) this.topEdge;
    model.rightEdge = (CornerTreatment) this.rightEdge;
    model.bottomEdge = (CornerTreatment) this.bottomEdge;
    model.leftEdge = (CornerTreatment) this.leftEdge;
    model.topLeftCorner = (CornerSize) this.topLeftCorner;
    model.topRightCorner = (CornerSize) this.topRightCorner;
    model.bottomRightCorner = (CornerSize) this.bottomRightCorner;
    model.bottomLeftCorner = (CornerSize) this.bottomLeftCorner;
    model.topLeftCornerFamily = (SharedHelpers) this.topLeftCornerFamily;
    model.topRightCornerFamily = (SharedHelpers) this.topRightCornerFamily;
    model.bottomRightCornerFamily = (SharedHelpers) this.bottomRightCornerFamily;
    model.bottomLeftCornerFamily = (SharedHelpers) this.bottomLeftCornerFamily;
    return model;
  }

  /**
   * Leaves every field null. Casting null succeeds, so build then returns a model whose parts are
   * all null.
   */
  public ShapeAppearanceBuilder(int i) {}
}
