/*
 * Exercises FileSelectActivity as started by PhotoSelector from a plain host activity: multiple
 * picking up to a limit with preview, picking followed by cropping, and a media row that has no
 * folder. Photos.add writes real image files and lists them through the media provider, and
 * Photos.clickRow lays a list out before it taps a row. Each test starts the picker with request
 * code 7 and builds the started intent into a live FileSelectActivity, then reads its result
 * intent. The crop test also feeds CropActivity's result back to the picker.
 */
package com.solnevik.ironnote.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.ironnote.R;
import com.solnevik.selector.BaseFileSelector;
import com.solnevik.selector.FileSelectActivity;
import com.solnevik.selector.PhotoPreviewDialog;
import com.solnevik.selector.PhotoSelector;
import com.solnevik.selector.crop.CropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private Activity host;

    @Before
    public void setUp() {
        // The photo list is static and shared across tests, so it is emptied before each one.
        Photos.paths.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private FileSelectActivity startSelect(BaseFileSelector selector) {
        // Request code 7 must come back on the started intent unchanged.
        selector.setRequestCode(7).start(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        return Robolectric.buildActivity(FileSelectActivity.class, started.intent).setup().get();
    }

    @Test
    public void severalPhotosArePickedUpToTheLimitPreviewedAndReturned() throws Exception {
        Photos.add("Screenshots", 1);
        List<String> photos = Photos.add("Camera", 10);
        FileSelectActivity select = startSelect(PhotoSelector.create().setSingle(false));
        RecyclerView folders = select.findViewById(R.id.photo_list);
        // Screenshots (1 photo) and Camera (10 photos) give two folder rows.
        assertEquals(2, folders.getAdapter().getItemCount());

        // Row 1 is the Camera folder, the one with ten photos.
        Photos.clickRow(folders, 1, R.id.item_group);
        RecyclerView grid = select.findViewById(R.id.photo_detail_list);
        TextView complete = select.findViewById(R.id.complete);
        // With nothing picked yet, Complete stays disabled.
        assertFalse(complete.isEnabled());
        for (int i = 0; i < 9; i++) {
            Photos.clickRow(grid, i, R.id.item_image);
        }
        assertEquals("9", ((TextView) select.findViewById(R.id.photo_num)).getText().toString());
        // The tenth pick goes past the limit of nine: a toast is shown and the row stays
        // unselected.
        Photos.clickRow(grid, 9, R.id.item_image);
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.item_image).isSelected());
        // Taking one back frees a place.
        Photos.clickRow(grid, 0, R.id.item_image);
        assertEquals("8", ((TextView) select.findViewById(R.id.photo_num)).getText().toString());

        select.findViewById(R.id.preview).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PhotoPreviewDialog);
        // The preview opens at the first of the eight picked photos, and the right button moves it
        // to the second.
        assertEquals("1/8", ((TextView) preview.findViewById(R.id.page_text)).getText().toString());
        preview.findViewById(R.id.right_button_image).performClick();
        assertEquals("2/8", ((TextView) preview.findViewById(R.id.page_text)).getText().toString());
        preview.findViewById(R.id.close).performClick();

        assertTrue(complete.isEnabled());
        complete.performClick();
        assertTrue(select.isFinishing());
        ArrayList<String> picked = shadowOf(select).getResultIntent().getStringArrayListExtra("data_list");
        // Photos 1 to 8 are returned in the order they were picked, so subList(1, 9) matches, with
        // photo 0 left out.
        assertEquals(photos.subList(1, 9), picked);
    }

    @Test
    public void aPickedPhotoIsCroppedAndTheCroppedFileComesBack() throws Exception {
        List<String> photos = Photos.add("Camera", 1);
        // With cropping on, a pick starts CropActivity instead of finishing the picker.
        FileSelectActivity select = startSelect(PhotoSelector.create().setCrop(true));
        Photos.clickRow((RecyclerView) select.findViewById(R.id.photo_list), 0, R.id.item_group);
        Photos.clickRow((RecyclerView) select.findViewById(R.id.photo_detail_list), 0, R.id.item_image);

        ShadowActivity.IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());
        final CropActivity crop = Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
        // The image reaches the crop view only after the main looper has run, so the test polls
        // for it.
        Photos.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) crop.findViewById(R.id.crop_view)).getDrawable() != null;
            }
        });
        crop.findViewById(R.id.okay).performClick();
        assertTrue(crop.isFinishing());
        Intent cropped = shadowOf(crop).getResultIntent();
        String path = cropped.getStringExtra("data");
        // The crop is written to a new, non-empty file rather than over the source.
        assertNotEquals(photos.get(0), path);
        assertTrue(new File(path).length() > 0);
        // The original stays, as a photo of the album.
        assertTrue(new File(photos.get(0)).exists());

        // Feeding the crop result back makes the picker finish with the cropped path as its own
        // result.
        shadowOf(select).receiveResult(started.intent, Activity.RESULT_OK, cropped);
        assertTrue(select.isFinishing());
        assertEquals(path, shadowOf(select).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aMediaRowWithoutAFolderLeavesTheOtherPhotosListed() throws Exception {
        // A bare file name has no parent folder; it is added without a file on disk, and the next
        // add lists it too.
        Photos.paths.add("loose.png");
        Photos.add("Camera", 2);
        FileSelectActivity select = startSelect(PhotoSelector.create());
        RecyclerView folders = select.findViewById(R.id.photo_list);
        // That row is left out entirely: only the Camera folder is shown, holding its two photos.
        assertEquals(1, folders.getAdapter().getItemCount());
        Photos.clickRow(folders, 0, R.id.item_group);
        assertEquals(2, ((RecyclerView) select.findViewById(R.id.photo_detail_list)).getAdapter().getItemCount());
    }
}
