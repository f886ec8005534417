/*
 * Marks objects that can hand back their associated Token through getToken.
 */
package io.caldevo.dictum;

public interface Tokenable {

	Token getToken();

}
