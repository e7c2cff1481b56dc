package com.solnevik.ironnote.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.ironnote.pages.main.AgendaListActivity;
import com.solnevik.ironnote.pages.main.detail.RecommendAgendaFragment;
import com.solnevik.ironnote.pages.main.detail.MyAgendaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchH6Test {
    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
    @Test
    public void debug() throws Exception {
        com.solnevik.ironnote.SyncServerRule.waitFor(() -> true);
        AgendaListActivity list = AgendaTest.openList(0);
        AgendaTest.waitForPage(list, RecommendAgendaFragment.class, 0);
        System.out.println("REC"); dump(AgendaTest.tabs(list, RecommendAgendaFragment.class), "");
        System.out.println("MINE"); dump(AgendaTest.tabs(list, MyAgendaFragment.class), "");
    }
}
