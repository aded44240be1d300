/*
 * Tests the music-book library: the home instrument buttons open YuepuListActivity, whose pager
 * holds one YuepuListView per instrument with filters, book rows and a search button; the search
 * screen JiaocaiSearchFragment, including its paging; and the YuepuDetail screen. Each book opens
 * WebHtmlActivity with urlParams carrying MusicBookID and LessonID, where LessonID is -1 when the
 * library was not opened for a lesson. The static helpers find views by their text, fake finger
 * drags, click bound rows, map item lists to strings, find pager pages and open fragment screens
 * by path.
 */
package com.seldato.task.peilian.ui.schedule;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldato.task.peilian.AppTestBase;
import com.seldato.task.peilian.MainActivity;
import com.seldato.task.peilian.PLFragmentsActivity;
import com.seldato.task.peilian.R;
import com.seldato.task.peilian.base.view.NaviBar;
import com.seldato.task.peilian.network.WebHtmlActivity;


import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTestBase {

    /** The view showing the given title: a text view or a clip title of a tab strip. */
    public static View titled(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                || root instanceof ClipPagerTitleView && text.equals(((ClipPagerTitleView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = titled(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger pulling the list up (to load more) or, with down, down (to reload). */
    public static void pull(View layout, boolean down) {
        // All four events share the down time t and come 20 ms apart at x 100. Down: y 100, 200,
        // 500, then up at 500, a 400 px drag toward the bottom; up: 500, 400, 200, then up at 200,
        // a 300 px drag toward the top. Events go straight to the layout, not through the
        // activity.
        long t = SystemClock.uptimeMillis();
        float[] ys = down ? new float[]{100, 200, 500, 500} : new float[]{500, 400, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
    }

    public static void clickRow(RecyclerView list, int position) {
        // A holder exists only once the row is bound and laid out, so the click waits for it and
        // pauses briefly afterwards.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    /**
     * Maps each item to one string in list order, for comparing against List.of(...).
     */
    static <T> List<String> field(List<T> items, java.util.function.Function<T, String> get) {
        List<String> out = new ArrayList<>();
        items.forEach(i -> out.add(get.apply(i)));
        return out;
    }

    static Fragment page(androidx.fragment.app.FragmentActivity activity, ViewPager pager, int position) {
        // Uses the tag format FragmentPagerAdapter gives the fragments it adds,
        // android:switcher:<pager id>:<position>, so this returns null until that page has been
        // created.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    @Test
    public void homeOpensLibraryOfBooksPerInstrumentAndFilter() throws Exception {
        loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView buttons = main.findViewById(R.id.recyclerview_zhonglei2);
        // Six instrument buttons; the first one opens the library.
        waitFor(() -> buttons.getAdapter().getItemCount() == 6);
        clickRow(buttons, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YuepuListActivity.class.getName(), intent.getComponent().getClassName());

        YuepuListActivity library = Robolectric.buildActivity(YuepuListActivity.class, intent).setup().get();
        // Without a LessonID extra the upload button is gone; the lesson test below expects it
        // visible.
        assertEquals(View.GONE, library.findViewById(R.id.uploadimg).getVisibility());
        ViewPager pager = library.findViewById(R.id.vp_FindFragment_pager);
        waitFor(() -> pager.getAdapter() != null && page(library, pager, 0) != null);
        // Three instrument pages; page 0, named piano here, lists books 1, 2 and 3.
        assertEquals(3, pager.getAdapter().getCount());
        YuepuListView piano = (YuepuListView) page(library, pager, 0);
        waitFor(() -> piano.allItems.size() > 0);
        assertEquals(List.of("1", "2", "3"), field(piano.allItems, b -> b.MusicBookID));

        // 教材 keeps the instrument and reloads with its filter
        titled(piano.getView(), "教材").performClick();
        // The filter narrows the same page to books 1 and 2.
        waitFor(() -> piano.allItems.size() == 2);
        assertEquals(List.of("1", "2"), field(piano.allItems, b -> b.MusicBookID));

        clickRow(piano.listView, 1);
        Intent book = shadowOf(library).getNextStartedActivity();
        assertEquals(WebHtmlActivity.class.getName(), book.getComponent().getClassName());
        assertTrue(book.getStringExtra("url").endsWith("musicbook.html"));
        // Row 1 is book 2; with no lesson the LessonID is -1.
        assertEquals("?MusicBookID=2&LessonID=-1", book.getStringExtra(WebHtmlActivity.urlParams));

        // Tapping the second title in the indicator moves the pager to page 1, which lists books 4
        // and 5.
        titled(library.findViewById(R.id.magic_indicator), "小提琴").performClick();
        waitFor(() -> page(library, pager, 1) != null && ((YuepuListView) page(library, pager, 1)).allItems.size() > 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("4", "5"), field(((YuepuListView) page(library, pager, 1)).allItems, b -> b.MusicBookID));

        library.findViewById(R.id.tosearch).performClick();
        idle(50);
        Intent search = shadowOf(library).getNextStartedActivity();
        assertEquals(PLFragmentsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("JiaocaiSearchFragment", search.getStringExtra("path"));
        // The search screen inherits the library's LessonID, here -1.
        assertEquals("-1", search.getStringExtra("LessonID"));

        library.findViewById(R.id.navigation_leftbar).performClick();
        assertTrue(library.isFinishing());
    }

    @Test
    public void lessonLibraryUploadsPhotoAndOpensBooksForTheLesson() {
        // LessonID 5 shows the upload button, and both the photo page and the book page carry it:
        // ?LessonID=5 and ?MusicBookID=1&LessonID=5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuepuListActivity.class);
        intent.putExtra("LessonID", "5");
        YuepuListActivity library = Robolectric.buildActivity(YuepuListActivity.class, intent).setup().get();
        View upload = library.findViewById(R.id.uploadimg);
        assertEquals(View.VISIBLE, upload.getVisibility());
        upload.performClick();
        Intent photo = shadowOf(library).getNextStartedActivity();
        assertTrue(photo.getStringExtra("url").endsWith("takescorephoto.html"));
        assertEquals("拍照上传", photo.getStringExtra("title"));
        assertEquals("?LessonID=5", photo.getStringExtra(WebHtmlActivity.urlParams));

        ViewPager pager = library.findViewById(R.id.vp_FindFragment_pager);
        waitFor(() -> page(library, pager, 0) != null && ((YuepuListView) page(library, pager, 0)).allItems.size() > 0);
        clickRow(((YuepuListView) page(library, pager, 0)).listView, 0);
        assertEquals("?MusicBookID=1&LessonID=5",
                shadowOf(library).getNextStartedActivity().getStringExtra(WebHtmlActivity.urlParams));
    }

    /**
     * Builds a PLFragmentsActivity whose path extra picks the fragment, plus one more extra; tests
     * then find the fragment by a tag equal to the path.
     */
    static PLFragmentsActivity open(String path, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLFragmentsActivity.class);
        intent.putExtra("path", path);
        intent.putExtra(key, value);
        return Robolectric.buildActivity(PLFragmentsActivity.class, intent).setup().get();
    }

    @Test
    public void searchFindsBooksByNameForTheFirstInstrument() {
        PLFragmentsActivity activity = open("JiaocaiSearchFragment", "LessonID", "5");
        JiaocaiSearchFragment search = (JiaocaiSearchFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("JiaocaiSearchFragment");
        // Waits for the selectors and the first unfiltered load before typing, so that load cannot
        // land after the search answer.
        waitFor(() -> search.selectItems != null && search.allItems.size() > 0);
        EditText words = activity.findViewById(R.id.searchwords);
        // The keyboard's search action and the search button below both start a search.
        words.setText("少儿");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.allItems.size() == 1);
        // Only one book matches 少儿, and its urlParams show it is book 2.
        assertEquals("少儿钢琴基础教程", search.allItems.get(0).MusicBookName);
        clickRow(search.listView, 0);
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertTrue(book.getStringExtra("url").endsWith("musicbook.html"));
        assertEquals("?MusicBookID=2&LessonID=5", book.getStringExtra(WebHtmlActivity.urlParams));

        // No book matches 吉他; an empty result gives nothing to wait for, so the test idles and
        // then checks the adapter.
        words.setText("吉他");
        activity.findViewById(R.id.search).performClick();
        idle(500);
        assertEquals(0, search.listView.getAdapter().getItemCount());
    }

    /** Paging of the list screens: next page on load more, back to page one on a new search. */
    @Test
    public void searchResultsPageOnLoadMoreAndRestartOnANewSearch() {
        PLFragmentsActivity activity = open("JiaocaiSearchFragment", "LessonID", "-1");
        JiaocaiSearchFragment search = (JiaocaiSearchFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("JiaocaiSearchFragment");
        waitFor(() -> search.selectItems != null && search.allItems.size() > 0);
        // One book per page, so the two matching books take two pages.
        search._params.put("PageSize", "1");
        ((EditText) activity.findViewById(R.id.searchwords)).setText("钢琴");
        activity.findViewById(R.id.search).performClick();
        // current_page names the page to ask next: the search loads page 1 and leaves 2, the first
        // pull loads page 2 and leaves 3 with books 1 and 2, and the second pull asks page 3,
        // leaves 4 and adds nothing.
        waitFor(() -> search.allItems.size() == 1);
        assertEquals(List.of("1"), field(search.allItems, b -> b.MusicBookID));
        pull(search.refreshLayout, false);
        waitFor(() -> search.current_page == 3);
        assertEquals(List.of("1", "2"), field(search.allItems, b -> b.MusicBookID));
        pull(search.refreshLayout, false);
        waitFor(() -> search.current_page == 4);
        assertEquals(2, search.allItems.size());

        // a search while a page is loading: only the new search's answer counts
        pull(search.refreshLayout, false);
        activity.findViewById(R.id.search).performClick();
        idle(1000);
        assertEquals(List.of("1"), field(search.allItems, b -> b.MusicBookID));
        assertEquals(2, search.current_page);
    }

    @Test
    public void bookDetailShowsTheBookAndItsScores() {
        // Opens the detail screen for book 3 through the path extra.
        PLFragmentsActivity activity = open("YuepuDetail", "MusicBookID", "3");
        TextView name = activity.findViewById(R.id.MusicBookName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("儿童钢琴曲集", name.getText().toString());
        assertEquals("王芳", ((TextView) activity.findViewById(R.id.Author)).getText().toString());
        assertEquals("示例少儿出版社", ((TextView) activity.findViewById(R.id.Publisher)).getText().toString());
        RecyclerView scores = activity.findViewById(R.id.list);
        // Two scores; the title is read once row 1 is bound.
        waitFor(() -> scores.getAdapter().getItemCount() == 2);
        waitFor(() -> scores.findViewHolderForAdapterPosition(1) != null);
        assertEquals("小步舞曲", ((TextView) scores.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text)).getText().toString());
        ((NaviBar) activity.findViewById(R.id.navi)).leftBar.performClick();
        assertTrue(activity.isFinishing());

        // a screen the system makes again shows the same book
        ActivityController<PLFragmentsActivity> again =
                Robolectric.buildActivity(PLFragmentsActivity.class, activity.getIntent()).setup();
        // recreate() destroys and rebuilds the activity from saved state; the fragment read back
        // at index 0 must show book 3 again, so it keeps its book across the rebuild.
        again.recreate();
        YuepuDetail restored = (YuepuDetail) again.get().getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> restored.MusicBookName.getText().length() > 0);
        assertEquals("儿童钢琴曲集", restored.MusicBookName.getText().toString());
    }
}
