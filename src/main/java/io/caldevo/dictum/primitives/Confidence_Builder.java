/*
 * Holds one double, score, and tracks in an EnumSet whether it has been set. build() requires it
 * set and returns an immutable Value, while buildPartial() returns a Partial that remembers
 * whether score was set. Setters return this cast to Confidence.Builder, whose override of
 * setScore adds the range check.
 */
package io.caldevo.dictum.primitives;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.EnumSet;
import java.util.Objects;

abstract class Confidence_Builder {
  private enum Property {
    SCORE("score"),
    ;

    private final String name;

    private Property(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return this.name;
    }
  }

  private final EnumSet<Property> _unsetProperties = EnumSet.allOf(Property.class);

  /**
   * Starts at 0.0, which is also a settable score, so only the unset set shows whether it was set.
   */
  private double score;

  public Confidence.Builder setScore(double score) {
    this.score = score;
    this._unsetProperties.remove(Property.SCORE);
    return (Confidence.Builder) this;
  }

  public double getScore() {
    Preconditions.checkState(!this._unsetProperties.contains(Property.SCORE), "score not set");
    return this.score;
  }

  public Confidence.Builder mergeFrom(Confidence value) {
    this.setScore(value.getScore());
    return (Confidence.Builder) this;
  }

  /**
   * Copies score only when the template has set it; otherwise this builder keeps its own score and
   * flag.
   */
  public Confidence.Builder mergeFrom(Confidence.Builder template) {
    EnumSet<Property> _templateUnset = ((Confidence_Builder) template)._unsetProperties;
    if (!_templateUnset.contains(Property.SCORE)) {
      this.setScore(template.getScore());
    }
    return (Confidence.Builder) this;
  }

  /**
   * Resets to a new builder's state: score 0.0 and marked unset.
   */
  public Confidence.Builder clear() {
    Confidence_Builder _template = new Confidence.Builder();
    this.score = _template.score;
    this._unsetProperties.clear();
    this._unsetProperties.addAll(_template._unsetProperties);
    return (Confidence.Builder) this;
  }

  public Confidence build() {
    // With score unset this throws IllegalStateException "Not set: [score]".
    Preconditions.checkState(this._unsetProperties.isEmpty(), "Not set: %s", this._unsetProperties);
    return new Value(this);
  }

  @VisibleForTesting
  public Confidence buildPartial() {
    return new Partial(this);
  }

  private static final class Value extends Confidence {
    private final double score;

    private Value(Confidence_Builder builder) {
      this.score = builder.score;
    }

    @Override
    public double getScore() {
      return this.score;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Confidence_Builder.Value)) {
        return false;
      }
      Confidence_Builder.Value other = (Confidence_Builder.Value) obj;
      // Objects.equals on boxed doubles uses Double.equals, so NaN equals NaN and 0.0 differs from
      // -0.0, unlike ==.
      return Objects.equals(this.score, other.score);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.score);
    }

    @Override
    public String toString() {
      return new StringBuilder(28)
          .append("Confidence{")
          .append("score=")
          .append(this.score)
          .append("}")
          .toString();
    }
  }

  private static final class Partial extends Confidence {
    private final double score;
    private final EnumSet<Property> _unsetProperties;

    Partial(Confidence_Builder builder) {
      this.score = builder.score;
      // Cloned so later builder changes do not alter this snapshot.
      this._unsetProperties = builder._unsetProperties.clone();
    }

    @Override
    public double getScore() {
      if (this._unsetProperties.contains(Property.SCORE)) {
        throw new UnsupportedOperationException("score not set");
      }
      return this.score;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof Confidence_Builder.Partial)) {
        return false;
      }
      Confidence_Builder.Partial other = (Confidence_Builder.Partial) obj;
      // Also compares unset sets, so an unset Partial, which holds 0.0, differs from one with
      // score set to 0.0.
      return Objects.equals(this.score, other.score)
          && Objects.equals(this._unsetProperties, other._unsetProperties);
    }

    @Override
    public int hashCode() {
      return Objects.hash(this.score, this._unsetProperties);
    }

    @Override
    public String toString() {
      // Prints partial Confidence{score=0.5} when set to 0.5 and partial Confidence{} when unset.
      return new StringBuilder(36)
          .append("partial Confidence{")
          .append(!this._unsetProperties.contains(Property.SCORE) ? "score=" + this.score : "")
          .append("}")
          .toString();
    }
  }
}
