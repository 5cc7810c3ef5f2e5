/*
 * Checks the static mappers that turn each SDK's error codes and interaction types into the
 * library's own codes; a code with no mapping comes out as -1.
 */
package com.ixtavio.mobad.tt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.ixtavio.mobad.gdt.GdtErrorMapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MapperTest {
    @Test
    public void gdtErrorCodesBecomeTheLibrarys() {
        List<Integer> codes = new ArrayList<>();
        for (int code : new int[] {5004, 3001, 4001, 4003, 5012, 6000}) {
            codes.add(GdtErrorMapper.mapErrorCode(code));
        }
        assertEquals(asList(10001, 10002, 10003, 10003, 10404, -1), codes);
    }

    @Test
    public void ttErrorCodesBecomeTheLibrarys() {
        List<Integer> codes = new ArrayList<>();
        for (int code : new int[] {20001, -2, 40006, 40000}) {
            codes.add(ErrorMapper.toErrorCode(code));
        }
        assertEquals(asList(10001, 10002, 10003, -1), codes);
    }

    @Test
    public void interactionTypesBecomeClickActionCodesAndTypes() {
        List<String> actions = new ArrayList<>();
        for (int type : new int[] {2, 3, 4, 5, -1}) {
            // Types 2 and 3 give action code 1, type 4 gives 2 and type 5 gives 3, and each keeps
            // the type as its action type. Type -1 gives code 1 with an empty type, the form that
            // the gdt banner reports show.
            actions.add(InteractionMapper.toActionCode(type) + "/" + InteractionMapper.toActionType(type));
        }
        assertEquals(asList("1/2", "1/3", "2/4", "3/5", "1/"), actions);
    }
}
