/*
 * Exercises the main activity by clicking its buttons and driving the dialogs it opens, then
 * checking the page counter, word, sound and content views. The tests expect bundled word files of
 * three entries each, and a preference store named AppSetting that keeps the current file and a
 * per-file position. The helpers open the activity, pick a category from the menu list, and type a
 * page number into the jump dialog. Each helper reads the latest dialog, so it relies on the click
 * just before it having opened one.
 */
package com.jaltara.bbixx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each call builds a new activity, so anything a second instance shows from an earlier one
     * must come from stored preferences.
     */
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Gives whichever dialog was shown last; call it only right after the click that opens the
     * wanted dialog.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void pickCategory(MainActivity a, int which) {
        a.findViewById(R.id.menu).performClick();
        ListView items = dialog().getListView();
        // performItemClick needs a row view, so the adapter builds one for that position, and the
        // same index serves as both position and id.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
    }

    private void jump(MainActivity a, String input) {
        a.m_pBtnPage.performClick();
        // The EditText is expected as the first child of the dialog's custom view area; any other
        // layout there breaks the cast.
        ViewGroup custom = dialog().findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(input);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread work run before the caller checks the page counter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openShowsFirstEntryOfWordFile() {
        MainActivity a = open();
        assertEquals("1/3", a.m_pBtnPage.getText().toString());
        assertEquals("苹果", a.m_pBtnWord.getText().toString());
        assertEquals("píng guǒ", a.m_pBtnSound.getText().toString());
        assertEquals("一种常见的水果，圆圆的，又甜又脆。", a.m_pContent.getText().toString());
        assertNotNull(a.m_pImg.getDrawable());
        assertFalse(a.m_pBtnLast.isEnabled());
        assertTrue(a.m_pBtnNext.isEnabled());
    }

    @Test
    public void nextStopsOnLastEntryAndSavesPosition() {
        MainActivity a = open();
        a.m_pBtnNext.performClick();
        assertEquals("2/3", a.m_pBtnPage.getText().toString());
        assertEquals("太阳", a.m_pBtnWord.getText().toString());
        assertTrue(a.m_pBtnLast.isEnabled() && a.m_pBtnNext.isEnabled());
        a.m_pBtnNext.performClick();
        a.m_pBtnNext.performClick();
        assertEquals("3/3", a.m_pBtnPage.getText().toString());
        assertFalse(a.m_pBtnNext.isEnabled());
        assertTrue(a.m_pBtnLast.isEnabled());
        // The third next click should do nothing because next is already disabled, so the stored
        // zero-based index stays at 2, keyed by the file name.
        assertEquals(2, a.getSharedPreferences("AppSetting", 0).getInt("word.txt", -1));
        a.m_pBtnLast.performClick();
        assertEquals("2/3", a.m_pBtnPage.getText().toString());
    }

    @Test
    public void lastGoesBackAndStopsOnFirstEntry() {
        MainActivity a = open();
        a.m_pBtnNext.performClick();
        a.m_pBtnNext.performClick();
        a.m_pBtnLast.performClick();
        assertEquals("2/3", a.m_pBtnPage.getText().toString());
        assertEquals("太阳", a.m_pBtnWord.getText().toString());
        a.m_pBtnLast.performClick();
        a.m_pBtnLast.performClick();
        assertEquals("1/3", a.m_pBtnPage.getText().toString());
        a.m_pBtnNext.performClick();
        assertEquals("2/3", a.m_pBtnPage.getText().toString());
    }

    @Test
    public void menuPicksCategoryAndCancelKeepsIt() {
        MainActivity a = open();
        a.m_pBtnNext.performClick();
        a.findViewById(R.id.menu).performClick();
        TextView title = dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("请选择", title.getText().toString());
        // Cancelling the menu must leave the current file and entry unchanged.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("2/3", a.m_pBtnPage.getText().toString());
        assertEquals("太阳", a.m_pBtnWord.getText().toString());

        // Menu row 1 opens idioms.txt at its first entry and stores it as the current file.
        pickCategory(a, 1);
        assertEquals("1/3", a.m_pBtnPage.getText().toString());
        assertEquals("守株待兔", a.m_pBtnWord.getText().toString());
        assertEquals("idioms.txt", a.getSharedPreferences("AppSetting", 0).getString("m_pCurTxt", null));
    }

    @Test
    public void pageDialogJumpsToEnteredPage() {
        MainActivity a = open();
        jump(a, "3");
        assertEquals("3/3", a.m_pBtnPage.getText().toString());
        assertEquals("朋友", a.m_pBtnWord.getText().toString());
    }

    @Test
    public void pageDialogIgnoresEmptyNonNumericAndOutOfRangeInput() {
        MainActivity a = open();
        a.m_pBtnNext.performClick();
        // Empty, non-numeric, zero and one past the three-entry count must all leave 2/3; the
        // input doubles as the failure message.
        for (String input : new String[] {"", "abc", "0", "4"}) {
            jump(a, input);
            assertEquals(input, "2/3", a.m_pBtnPage.getText().toString());
        }
    }

    @Test
    public void imageEnlargesOverWindowAndTapRemovesIt() {
        MainActivity a = open();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int views = decor.getChildCount();
        a.m_pImg.performClick();
        // The enlarged view is added as the decor view's new last child and shares the image's
        // drawable instance.
        assertEquals(views + 1, decor.getChildCount());
        ImageButton big = (ImageButton) decor.getChildAt(views);
        assertSame(a.m_pImg.getDrawable(), big.getDrawable());
        big.performClick();
        assertEquals(views, decor.getChildCount());
    }

    @Test
    public void reopeningResumesChosenFileAtLastEntry() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        pickCategory(c.get(), 2);
        c.get().m_pBtnNext.performClick();
        // Destroying the first activity before a new one opens shows that the chosen file and its
        // second-entry position were persisted.
        c.pause().stop().destroy();

        MainActivity a = open();
        assertEquals("2/3", a.m_pBtnPage.getText().toString());
        assertEquals("春晓", a.m_pBtnWord.getText().toString());
    }

    @Test
    public void wordFileIsReadIntoRecords() {
        ArrayList list = zwqFile.getWordsFromFile("poetry.txt", open());
        assertEquals(3, list.size());
        zwqWord first = (zwqWord) list.get(0);
        assertEquals("静夜思", first.m_pWord);
        assertEquals("jìng yè sī", first.m_pSound);
        assertEquals("床前明月光，\n疑是地上霜。\n举头望明月，\n低头思故乡。", first.m_pContent);
        // Image paths join the file's base name with the zero-based entry index, so entry 2 maps
        // to poetry/2.jpg.
        assertEquals("poetry/0.jpg", first.m_pImgUrl);
        assertEquals("poetry/2.jpg", ((zwqWord) list.get(2)).m_pImgUrl);
    }

    @Test
    public void subStringBetweenNeedsBothMarkers() {
        // Yields the text between the two markers; if either marker is missing the result is null
        // rather than an empty string.
        assertEquals("cat", zwqFile.subStringBetween("bgn", "<", "bgncat<"));
        assertNull(zwqFile.subStringBetween("bgn", "<", "cat<"));
        assertNull(zwqFile.subStringBetween("bgn", "<", "bgncat"));
    }
}
