/*
 * Defines a dependency value with an optional governor index and edge type, and a builder that
 * checks each dependent index against a rule before storing it.
 */
package io.caldevo.dictum;

import io.caldevo.dictum.rules.Rules;

import java.util.Optional;

public abstract class Dependency {
  Dependency() {}

  public abstract java.util.Optional<Integer> getGovernorIndex();
  public abstract int getDependentIndex();

  public abstract java.util.Optional<String> getEdgeType();

  public static class Builder extends Dependency_Builder {
    @Override
    public Builder setDependentIndex(int d){
      // Only indices the rule accepts reach the inherited setter; any other index throws before
      // the builder's state changes.
      if(Rules.isGTOrEqualToZero().test(d)) return super.setDependentIndex(d);
      throw new IllegalArgumentException("Dep cannot be <0.");
    }
  }
}
