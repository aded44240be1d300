/*
 * Robolectric tests for the content screens reached from the home page: the parents' class pager,
 * the music world pager, the expand tab that shows both lists, and the shop goods grid. Each test
 * builds an activity, waits for list data to arrive, then taps catalogue tabs and rows through the
 * static helpers. It checks the row titles, the paging fields and the intents the screens start.
 * Started intents are read from each activity's shadow in start order, so each check takes the
 * next intent in that order.
 */
package com.seldato.task.peilian.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.flyco.tablayout.CommonTabLayout;
import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;
import com.seldato.task.peilian.network.WebHtmlActivity;
import com.seldato.task.peilian.ui.schedule.LibraryTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentTest extends AppTestBase {

    /**
     * Taps the view under root whose title is the given text, then calls idle(50) so work posted
     * by the tap, such as a catalogue reload, can run before the caller checks.
     */
    static void click(View root, String title) {
        LibraryTest.titled(root, title).performClick();
        idle(50);
    }

    /**
     * Builds the list of the text in view id for every row, in adapter order. A row may not be
     * bound yet, so the loop waits for each position's view holder before reading it. An empty
     * adapter gives an empty list, and the cast fails if id is not a TextView in every row.
     */
    static List<String> titles(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int p = i;
            waitFor(() -> list.findViewHolderForAdapterPosition(p) != null);
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Looks a pager page up by the tag format FragmentPagerAdapter uses: "android:switcher:", the
     * pager's view id, ":" and the position. It returns null until that page has been created, so
     * callers test for null inside waitFor. The cast to T is unchecked, so a wrong type fails only
     * where the result is used.
     */
    static <T> T page(FragmentManager fm, ViewPager pager, int position) {
        return (T) fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /**
     * Starts PLFragmentsActivity with path in its "path" extra, the same extra the home screen's
     * more link sends, and runs setup so the fragment for that path is in place before the caller
     * looks it up.
     */
    static PLFragmentsActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLFragmentsActivity.class);
        intent.putExtra("path", path);
        return Robolectric.buildActivity(PLFragmentsActivity.class, intent).setup().get();
    }

    /**
     * Walks the parents' class screen. Home button 1 opens it, and page 0 lists two classes. The
     * "考级指南" catalogue narrows the list to one row, whose detail intent carries ParentsClassID=3.
     * The second indicator tab moves the pager to page 1, and the navi bar's left button finishes
     * the activity.
     */
    @Test
    public void homeOpensParentsClassByCatalogue() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView buttons = main.findViewById(R.id.recyclerview_zhonglei2);
        // The button grid fills only when the server answers, so the click waits until all six
        // buttons are bound.
        waitFor(() -> buttons.getAdapter().getItemCount() == 6);
        LibraryTest.clickRow(buttons, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(JiaZhangeActivity.class.getName(), intent.getComponent().getClassName());

        // The recorded intent is used to build the activity, so it gets the same extras the home
        // screen sent.
        JiaZhangeActivity parents = Robolectric.buildActivity(JiaZhangeActivity.class, intent).setup().get();
        assertEquals("家长课堂", ((NaviBar) parents.findViewById(R.id.navi)).titleView.getText().toString());
        ViewPager pager = parents.findViewById(R.id.vp_FindFragment_pager);
        FragmentManager fm = parents.getSupportFragmentManager();
        // The page fragment exists only once the pager creates it, and its items come later, so
        // the wait covers both.
        waitFor(() -> page(fm, pager, 0) != null && ((JiaZhangeListView) page(fm, pager, 0)).allItems.size() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        JiaZhangeListView first = page(fm, pager, 0);
        assertEquals(List.of("怎样让孩子爱上练琴", "每天练多久才合适"), titles(first.listView, R.id.title));

        click(first.getView(), "考级指南");
        waitFor(() -> first.allItems.size() == 1);
        assertEquals(List.of("考级前要准备什么"), titles(first.listView, R.id.title));
        LibraryTest.clickRow(first.listView, 0);
        Intent detail = shadowOf(parents).getNextStartedActivity();
        // The detail page gets its id through the urlParams extra, not inside the url, which only
        // has to end with the page name.
        assertTrue(detail.getStringExtra("url").endsWith("parentdetail.html"));
        assertEquals("?ParentsClassID=3", detail.getStringExtra(WebHtmlActivity.urlParams));

        click(parents.findViewById(R.id.magic_indicator), "名师讲堂");
        assertEquals(1, pager.getCurrentItem());
        // Page 1 loads its own list after the switch, so its single item is waited for separately.
        waitFor(() -> page(fm, pager, 1) != null && ((JiaZhangeListView) page(fm, pager, 1)).allItems.size() == 1);
        assertEquals("钢琴手型的要点", ((JiaZhangeListView) page(fm, pager, 1)).allItems.get(0).ParentsClassName);

        ((NaviBar) parents.findViewById(R.id.navi)).leftBar.performClick();
        assertTrue(parents.isFinishing());
    }

    /** Pulling up asks for the next page of the chosen sub-catalogue; another sub-catalogue starts again at page one. */
    @Test
    public void parentsClassPagesOnPullUp() {
        // Pulling up should ask for the next page of the chosen sub-catalogue, and picking another
        // sub-catalogue should start again at page one.
        JiaZhangeActivity parents = Robolectric.buildActivity(JiaZhangeActivity.class).setup().get();
        ViewPager pager = parents.findViewById(R.id.vp_FindFragment_pager);
        FragmentManager fm = parents.getSupportFragmentManager();
        waitFor(() -> page(fm, pager, 0) != null && ((JiaZhangeListView) page(fm, pager, 0)).allItems.size() == 2);
        JiaZhangeListView list = page(fm, pager, 0);
        // After the first load the list asks for pages of 20, and current_page is already 2, the
        // next page to fetch.
        assertEquals("20", list._params.get("PageSize"));
        assertEquals(2, list.current_page);
        // The false flag pulls up to load more. Only two classes exist, so no rows are added, yet
        // current_page still moves on to 3.
        LibraryTest.pull(list.refreshLayout, false);
        idle(500);
        assertEquals(2, list.allItems.size());
        assertEquals(3, list.current_page);

        // With one item per page, choosing a new catalogue reloads from the start: one row, and
        // current_page back at 2.
        list._params.put("PageSize", "1");
        click(list.getView(), "练琴习惯");
        waitFor(() -> list.allItems.size() == 1);
        assertEquals(2, list.current_page);
        // The next pull up fetches page two of the same catalogue and appends its one item after
        // the first.
        LibraryTest.pull(list.refreshLayout, false);
        waitFor(() -> list.allItems.size() == 2);
        assertEquals("每天练多久才合适", list.allItems.get(1).ParentsClassName);
        assertEquals(3, list.current_page);
    }

    @Test
    public void musicWorldPagesThroughEachCatalogue() {
        PLFragmentsActivity activity = open("MusicWorldFragment");
        // PLFragmentsActivity adds the fragment under a tag equal to the path it was given.
        MusicWorldFragment world = (MusicWorldFragment) activity.getSupportFragmentManager().findFragmentByTag("MusicWorldFragment");
        assertEquals("音乐世界", world.naviBar.titleView.getText().toString());
        ViewPager pager = activity.findViewById(R.id.vp_FindFragment_pager);
        // The pager's pages belong to MusicWorldFragment, so they are found in its child fragment
        // manager, not in the activity's.
        FragmentManager fm = world.getChildFragmentManager();
        waitFor(() -> page(fm, pager, 0) != null && ((MusicWorldList) page(fm, pager, 0)).allItems.size() > 0);
        MusicWorldList first = page(fm, pager, 0);
        assertEquals(List.of("小星星", "两只老虎"), titles(first.listView, R.id.title));
        LibraryTest.clickRow(first.listView, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith("musicworlddetail.html"));
        assertEquals("?MusicWorldID=2", detail.getStringExtra(WebHtmlActivity.urlParams));

        // With a page size of one, a pull down (true) reloads only the first item, and a pull up
        // appends the second. This shows each request fetches a single page.
        first._params.put("PageSize", "1");
        LibraryTest.pull(first.refreshLayout, true);
        waitFor(() -> first.allItems.size() == 1);
        LibraryTest.pull(first.refreshLayout, false);
        waitFor(() -> first.allItems.size() == 2);
        assertEquals("两只老虎", first.allItems.get(1).Title);

        click(world.magicIndicator, "名曲欣赏");
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> page(fm, pager, 1) != null && ((MusicWorldList) page(fm, pager, 1)).allItems.size() > 0);
        assertEquals(List.of("欢乐颂", "天鹅"), titles(((MusicWorldList) page(fm, pager, 1)).listView, R.id.title));
    }

    @Test
    public void expandTabShowsMusicWorldAndParentsClass() throws Exception {
        loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        idle(100);
        View tab = main.getSupportFragmentManager().findFragmentByTag("yuekeFragment").getView();
        assertEquals(View.VISIBLE, tab.getVisibility());
        RecyclerView world = tab.findViewById(R.id.muiscworldlist);
        RecyclerView parents = tab.findViewById(R.id.list);
        // Both lists load on their own, so the wait covers both counts.
        waitFor(() -> world.getAdapter().getItemCount() == 2 && parents.getAdapter().getItemCount() == 2);
        assertEquals(List.of("小星星", "两只老虎"), titles(world, R.id.title));
        assertEquals(List.of("怎样让孩子爱上练琴", "每天练多久才合适"), titles(parents, R.id.title));
        // a tab tapped before the last one's answer came: only the latest tab's items show
        LibraryTest.titled(tab.findViewById(R.id.magic_indicator1), "名曲欣赏").performClick();
        LibraryTest.titled(tab.findViewById(R.id.magic_indicator1), "儿童歌曲").performClick();
        LibraryTest.titled(tab.findViewById(R.id.magic_indicator2), "钢琴").performClick();
        LibraryTest.titled(tab.findViewById(R.id.magic_indicator2), "练琴习惯").performClick();
        // No idle between the taps, so the first requests are still pending when the later tabs
        // are tapped. After they settle, each list must show the items of the last tab tapped,
        // which is the first tab of each strip.
        idle(500);
        assertEquals(List.of("小星星", "两只老虎"), titles(world, R.id.title));
        assertEquals(List.of("怎样让孩子爱上练琴", "每天练多久才合适"), titles(parents, R.id.title));

        // Each tab is now tapped on its own and waited for, so each list changes to that
        // catalogue's items.
        click(tab.findViewById(R.id.magic_indicator1), "名曲欣赏");
        waitFor(() -> titles(world, R.id.title).equals(List.of("欢乐颂", "天鹅")));
        click(tab.findViewById(R.id.magic_indicator2), "钢琴");
        waitFor(() -> titles(parents, R.id.title).equals(List.of("钢琴手型的要点")));

        LibraryTest.clickRow(world, 1);
        // Row 1 of "名曲欣赏" carries MusicWorldID=4, and row 0 of "钢琴" carries ParentsClassID=4.
        assertEquals("?MusicWorldID=4", shadowOf(main).getNextStartedActivity().getStringExtra(WebHtmlActivity.urlParams));
        LibraryTest.clickRow(parents, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith("parentdetail.html"));
        assertEquals("?ParentsClassID=4", detail.getStringExtra(WebHtmlActivity.urlParams));

        // more1 opens the music world inside PLFragmentsActivity, and more2 opens
        // JiaZhangeActivity directly.
        tab.findViewById(R.id.more1).performClick();
        idle(50);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(PLFragmentsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("MusicWorldFragment", more.getStringExtra("path"));
        tab.findViewById(R.id.more2).performClick();
        idle(50);
        assertEquals(JiaZhangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopShowsGoodsGridAndPriceTabs() {
        PLFragmentsActivity activity = open("ShopFragment");
        RecyclerView goods = activity.findViewById(R.id.reclerview);
        // The count is checked right after setup with no waitFor, so the 40 items must already be
        // in the adapter by then.
        assertEquals(40, goods.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) goods.getLayoutManager()).getSpanCount());
        View strip = activity.findViewById(R.id.magic_indicator);
        TextView all = (TextView) LibraryTest.titled(strip, "全部");
        TextView middle = (TextView) LibraryTest.titled(strip, "1000-2999");
        assertTrue(LibraryTest.titled(strip, "1-999") != null && LibraryTest.titled(strip, "3000-4999") != null);
        // The selected price tab's text uses colorPrimary and the others use #616161. Tapping
        // "1000-2999" moves the selected color from "全部" to it.
        int selected = activity.getColor(R.color.colorPrimary);
        assertEquals(selected, all.getCurrentTextColor());
        middle.performClick();
        assertEquals(selected, middle.getCurrentTextColor());
        assertEquals(Color.parseColor("#616161"), all.getCurrentTextColor());
    }
}
