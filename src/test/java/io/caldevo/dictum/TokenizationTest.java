/*
 * Checks a Tokenization from Fixtures extended with a POS tagging, a parse and a dependency parse,
 * and a SpanLink over two of its tokens. It also covers copying an index into ZeroBasedIndexable
 * by merging a token, and the refusals and messages of the Token, Tokenization and SpanLink
 * builders. Taggings, parses and dependency parses are keyed by their own UUIDs, while tokens and
 * tagged tokens are keyed by zero-based position.
 */
package io.caldevo.dictum;

import static io.caldevo.dictum.Fixtures.confidence;
import static io.caldevo.dictum.Fixtures.token;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class TokenizationTest {

  @Test
  void tokenizationHoldsItsTokensTaggingsAndParses() {
    // One tag per word of "The quick fox", in index order.
    String[] tags = {"DT", "JJ", "NN"};
    TaggedTokenGroup.Builder tagging = new TaggedTokenGroup.Builder()
        .setUUID(UUID.randomUUID()).setTaggingType("POS")
        .setTool(Fixtures.tool("tagger")).setKBest(Fixtures.ONE).setTimestamp(Fixtures.TS);
    for (int i = 0; i < tags.length; i++) {
      Token token = token(i);
      // Each tagged token copies index, text and span from the fixture token at the same position,
      // so tag i lines up with word i.
      tagging.putIndexToTaggedTokenMap(i, new TaggedToken.Builder()
          .setIndex(token.getIndex()).setTokenText(token.getTokenText())
          .setTextSpan(token.getTextSpan()).setTag(tags[i]).setConfidence(confidence(0.9))
          .build());
    }
    Parse parse = Fixtures.parse();
    DependencyParse deps = Fixtures.dependencyParse();
    TaggedTokenGroup tagged = tagging.build();

    Tokenization tokenization = Fixtures.tokenization()
        .putIdToTokenTagGroupMap(tagged.getUUID(), tagged)
        .putIdToParseMap(parse.getUUID(), parse)
        .putIdToDependencyParseMap(deps.getUUID(), deps).build();

    // fox is index 2, and its span 10 to 13 comes from indexOf in Fixtures.token.
    Token fox = tokenization.getIndexToTokenMap().get(2);
    assertEquals(2, fox.getIndex().getValue());
    assertEquals(Optional.of("fox"), fox.getTokenText());
    assertEquals(10, fox.getTextSpan().get().getStart());
    assertEquals(13, fox.getTextSpan().get().getEnd());
    TaggedToken jj = tokenization.getIdToTokenTagGroupMap().get(tagged.getUUID())
        .getIndexToTaggedTokenMap().get(1);
    assertEquals("JJ", jj.getTag());
    assertEquals(Optional.of("quick"), jj.getTokenText());
    assertEquals(0.9, jj.getConfidence().get().getScore());
    assertEquals(parse, tokenization.getIdToParseMap().get(parse.getUUID()));
    assertEquals(deps, tokenization.getIdToDependencyParseMap().get(deps.getUUID()));
    assertEquals("TOKEN_LIST", tokenization.getType());
    assertEquals(tokenization, Tokenization.Builder.from(tokenization).build());
  }

  @Test
  void spanLinkCoversTokensOfItsTokenization() {
    Tokenization tokenization = Fixtures.tokenization().build();
    // The link sets both the tokenization and its UUID, indices 1 and 2 with their tokens, an
    // anchor on 2 and an external target; no concrete target is set, so that reads back empty.
    SpanLink link = new SpanLink.Builder()
        .setTokenizationUUID(tokenization.getUUID()).setTokenization(tokenization)
        .addTokenIndices(1, 2).addTokens(token(1), token(2)).setAnchorTokenIndex(2)
        .setAnchorToken(token(2)).setExternalTarget("https://example.org/quick_fox")
        .setLinkType("wiki").build();

    assertEquals(tokenization, link.getTokenization());
    assertEquals(List.of(1, 2), link.getTokenIndices());
    assertEquals(List.of(token(1), token(2)), link.getTokens());
    assertEquals(Optional.of("https://example.org/quick_fox"), link.getExternalTarget());
    assertEquals(Optional.empty(), link.getConcreteTarget());
    assertEquals("wiki", link.getLinkType());

    // The link is added to a copy made with Builder.from and reads back as its only span link.
    Tokenization linked = Tokenization.Builder.from(tokenization).addSpanLinks(link).build();
    assertEquals(List.of(link), linked.getSpanLinks());
  }

  @Test
  void anIndexIsCopiedFromAnyIndexedToken() {
    // mergeFrom takes a Token directly and copies its index into the new value.
    ZeroBasedIndexable index = new ZeroBasedIndexable.Builder().mergeFrom(token(2)).build();
    assertEquals(token(2).getIndex(), index.getIndex());
    // Merging a builder with the same index set gives an equal value.
    assertEquals(index, new ZeroBasedIndexable.Builder()
        .mergeFrom(new ZeroBasedIndexable.Builder().setIndex(token(2).getIndex())).build());
  }

  @Test
  void aTokenRefusesANegativeIndexAndBuildNamesWhatIsUnset() {
    Token.Builder token = new Token.Builder();
    // The nested index refuses -1 and stays unset, so build then fails.
    assertThrows(IllegalArgumentException.class, () -> token.mutateIndex(i -> i.setValue(-1)));
    assertThrows(IllegalStateException.class, token::build);

    Tokenization.Builder untyped = new Tokenization.Builder().setUUID(UUID.randomUUID());
    assertEquals("Not set: [type]",
        assertThrows(IllegalStateException.class, untyped::build).getMessage());

    Tokenization tokenization = Fixtures.tokenization().build();
    // With the tokenization and its UUID set, linkType is the only required property left, as the
    // message shows.
    SpanLink.Builder link = new SpanLink.Builder()
        .setTokenizationUUID(tokenization.getUUID()).setTokenization(tokenization);
    assertEquals("Not set: [linkType]",
        assertThrows(IllegalStateException.class, link::build).getMessage());
  }
}
