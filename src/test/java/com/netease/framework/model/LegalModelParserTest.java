/*
 * Specifies how the parser turns JSON into models: objects implementing LegalModel come back only
 * when their check passes, other classes parse as usual, and malformed or null input yields null
 * instead of throwing. It also covers serializing with and without an explicit generic type, the
 * list check helper, and the paging rules of the pagination query.
 */
package com.netease.framework.model;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LegalModelParserTest {

    /**
     * Legal only with a positive id and a non-null name, giving one way to fail on each field.
     */
    static class Item implements LegalModel {
        long id;
        String name;

        Item(long id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public boolean check() {
            return id > 0 && name != null;
        }
    }

    static class Plain {
        int count;
    }

    private final LegalModelParser parser = new LegalModelParser();

    @Test
    public void fromJsonKeepsOnlyLegalModels() {
        Item item = parser.fromJson("{\"id\":5,\"name\":\"a\"}", Item.class);
        assertEquals(5, item.id);
        assertEquals("a", item.name);

        // Id 0 fails the check, and a missing name stays null, so both parses return null.
        assertNull(parser.fromJson("{\"id\":0,\"name\":\"a\"}", Item.class));
        assertNull(parser.fromJson("{\"id\":5}", Item.class));
        // Plain does not implement LegalModel, so it is returned without any check.
        assertEquals(3, parser.fromJson("{\"count\":3}", Plain.class).count);
    }

    @Test
    public void malformedJsonGivesNull() {
        // A bare URL is not JSON, a cut-off object is incomplete, and null is no input; each must
        // give null rather than an exception.
        assertNull(parser.fromJson("http://host/page", Item.class));
        assertNull(parser.fromJson("{\"id\":", Item.class));
        assertNull(parser.fromJson(null, Item.class));
    }

    @Test
    public void toJsonRoundTripsThroughType() {
        List<Item> items = Arrays.asList(new Item(1, "x"), new Item(2, "y"));
        // The type token carries the element type past erasure so the list parses back into Item
        // objects.
        String json = parser.toJson(items, new TypeToken<List<Item>>() {}.getType());

        List<Item> back = parser.fromJson(json, new TypeToken<List<Item>>() {}.getType());
        assertEquals(2, back.size());
        assertEquals("y", back.get(1).name);
        // Serializing without the type must produce the same text as with it.
        assertEquals(json, parser.toJson(items));
    }

    @Test
    public void checkListNeedsEveryItemLegal() {
        assertTrue(LegalModelImpl.checkList(Arrays.asList(new Item(1, "x"))));
        assertFalse(LegalModelImpl.checkList(Arrays.asList(new Item(1, "x"), new Item(0, "y"))));
        // A null element fails the list just as an illegal one does, and a null list is not legal
        // either.
        assertFalse(LegalModelImpl.checkList(Arrays.asList(new Item(1, "x"), null)));
        assertFalse(LegalModelImpl.checkList(null));
    }

    @Test
    public void paginationRules() {
        // Page 1 of 3, with 25 items at 10 per page: it is the first page and more can be loaded.
        PaginationBaseMobQuery query = parser.fromJson(
                "{\"pageIndex\":1,\"pageSize\":10,\"totleCount\":25,\"totlePageCount\":3}",
                PaginationBaseMobQuery.class);
        assertTrue(query.isFirstPage());
        assertTrue(query.canLoadMore());

        // The clone moves to page 3, the last, so it cannot load more, while the original stays on
        // page 1.
        PaginationBaseMobQuery last = query.clone();
        last.setPageIndex(3);
        assertFalse(last.canLoadMore());
        assertFalse(last.isFirstPage());
        assertEquals(1, query.getPageIndex());

        // A query built with defaults cannot load more, and a negative page index fails the check,
        // so parsing returns null.
        assertFalse(new PaginationBaseMobQuery().canLoadMore());
        assertNull(parser.fromJson("{\"pageIndex\":-1}", PaginationBaseMobQuery.class));
    }
}
