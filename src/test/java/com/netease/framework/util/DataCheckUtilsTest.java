/*
 * Tests two DataCheckUtils checks. checkNonNullFields fails on a null object or on a null @NonNull
 * field declared by the given class, and ignores unannotated and inherited fields. checkList
 * requires a non-null list whose elements are all non-null and pass LegalModel.check().
 */
package com.netease.framework.util;

import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataCheckUtilsTest {

    /**
     * Declares an annotated field that Result inherits but never sets, so it stays null on every
     * Result.
     */
    static class Parent {
        @NonNull
        String parentToken;
    }

    static class Result extends Parent implements LegalModel {
        @NonNull
        String token;
        String optional;
        /**
         * Defaults to true; a test sets it false to make check() reject the element.
         */
        boolean legal = true;

        Result(String token) {
            this.token = token;
        }

        @Override
        public boolean check() {
            return legal;
        }
    }

    @Test
    public void checkNonNullFieldsNeedsObjectAndAnnotatedFieldsOfTheGivenClass() {
        assertFalse(DataCheckUtils.checkNonNullFields(Result.class, null));
        assertFalse(DataCheckUtils.checkNonNullFields(Result.class, new Result(null)));
        // 未注解字段与父类字段不查
        assertTrue(DataCheckUtils.checkNonNullFields(Result.class, new Result("t")));
        // Checking against Parent inspects parentToken, which is null, so this fails even though
        // token is set.
        assertFalse(DataCheckUtils.checkNonNullFields(Parent.class, new Result("t")));
        assertFalse(DataCheckUtils.checkNonNullFields(String.class, null));
        // String declares no @NonNull fields, so any non-null String passes and only a null object
        // fails.
        assertTrue(DataCheckUtils.checkNonNullFields(String.class, "name"));
    }

    @Test
    public void checkListNeedsListAndEveryElementLegal() {
        Result bad = new Result("t");
        bad.legal = false;
        assertFalse(DataCheckUtils.checkList(null));
        // An empty list passes because no element is there to reject it.
        assertTrue(DataCheckUtils.checkList(new ArrayList<Result>()));
        assertTrue(DataCheckUtils.checkList(Collections.singletonList(new Result("t"))));
        assertFalse(DataCheckUtils.checkList(Arrays.asList(new Result("t"), bad)));
        assertFalse(DataCheckUtils.checkList(Arrays.asList(new Result("t"), null)));
    }
}
