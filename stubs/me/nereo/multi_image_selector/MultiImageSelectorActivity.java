// Stand-in for the MultiImageSelector library's MultiImageSelectorActivity, which no registry
// serves, with just the member this app calls. It plays the device's gallery: the images "picked"
// are the absolute paths listed, comma-separated, in the system property campus.gallery.images.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    private static final String IMAGES_PROPERTY = "campus.gallery.images";
    private static final String EXTRA_MAX_COUNT = "max_select_count";
    private static final String EXTRA_SELECTED = "default_list";
    private static final String EXTRA_RESULT = "select_result";
    /** The composer shows at most nine images. */
    private static final int DEFAULT_MAX_COUNT = 9;

    /**
     * Intent that opens the gallery with the given paths already selected. The picked paths come
     * back as the string list extra "select_result" with RESULT_OK.
     */
    public static Intent a(Context context, List<String> selectedPaths) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        intent.putStringArrayListExtra(EXTRA_SELECTED,
                selectedPaths == null ? new ArrayList<String>() : new ArrayList<>(selectedPaths));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        ArrayList<String> picked = pickedPaths(maxCount);
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT, picked);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private static ArrayList<String> pickedPaths(int maxCount) {
        ArrayList<String> paths = new ArrayList<>();
        String setting = System.getProperty(IMAGES_PROPERTY);
        if (setting == null) {
            return paths;
        }
        for (String part : setting.split(",")) {
            String path = part.trim();
            if (!path.isEmpty() && paths.size() < maxCount) {
                paths.add(path);
            }
        }
        return paths;
    }
}
