// Stand-in for com.lzy.imagepicker's ImageGridActivity, which no registry serves: lists the image
// files of the device's pictures folder (newest first), lets the user pick up to the limit set on
// ImagePicker and answers RESULT_CODE_ITEMS with the picks in EXTRA_RESULT_ITEMS. In single mode a
// tap returns that image at once, centre-cropped to the focus box's shape and saved at the output
// size when crop is on. Views are built in code; there is no camera cell.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageGridActivity extends Activity {
    private final ArrayList<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImagePicker picker;
    private BaseAdapter adapter;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        // Only image-named files under the public Pictures folder and its subfolders are listed.
        // The library queries the device's media store instead, so images stored elsewhere do not
        // appear here.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setPadding(dp(16), dp(16), dp(16), dp(16));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        list.setEmptyView(empty);
        btnOk = new Button(this);
        btnOk.setOnClickListener(v -> finishWith(selected));
        btnOk.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        root.addView(btnOk, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter = new ImageAdapter();
        list.setAdapter(adapter);
        // A tap on a row picks the image directly: in single mode it returns the image at once,
        // and in multi mode it toggles the image. The library instead opens preview and crop
        // screens.
        list.setOnItemClickListener((parent, view, position, id) -> onPick(images.get(position).getAbsolutePath()));
        updateButton();
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (picker.getImageLoader() != null) picker.getImageLoader().clearMemoryCache();
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) collect(file);
            else if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) images.add(file);
        }
    }

    private void onPick(String path) {
        if (!picker.isMultiMode()) {
            // With crop on, the image is cut to the centred box automatically and saved to the
            // cache folder, instead of in the library's interactive crop screen.
            finishWith(Collections.singletonList(picker.isCrop() ? crop(path) : path));
            return;
        }
        if (!selected.remove(path)) {
            if (selected.size() >= picker.getSelectLimit()) {
                Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateButton();
    }

    private void updateButton() {
        btnOk.setText("确定(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        btnOk.setEnabled(!selected.isEmpty());
    }

    private void finishWith(List<String> paths) {
        if (paths.isEmpty()) return;
        // The returned ImageItem carries only the path; the library's items also fill in fields
        // such as name, size and dimensions.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new android.content.Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    /** The largest centred box of the focus box's shape, scaled to the output size; the original path if it cannot be read or saved. */
    private String crop(String path) {
        int outX = picker.getOutPutX(), outY = picker.getOutPutY();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= outX && options.outHeight / (options.inSampleSize * 2) >= outY) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null || outX <= 0 || outY <= 0) return path;
        int w = source.getWidth(), h = source.getHeight();
        float ratio = (float) picker.getFocusWidth() / picker.getFocusHeight();
        int boxW = w, boxH = Math.round(w / ratio);
        if (boxH > h) {
            boxH = h;
            boxW = Math.round(h * ratio);
        }
        Bitmap box = Bitmap.createBitmap(source, (w - boxW) / 2, (h - boxH) / 2, boxW, boxH);
        Bitmap out = Bitmap.createScaledBitmap(box, outX, outY, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public File getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ImageGridActivity.this);
                row.setPadding(dp(8), dp(4), dp(8), dp(4));
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                CheckBox check = new CheckBox(ImageGridActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                check.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
                row.addView(check);
                row.addView(new ImageView(ImageGridActivity.this), new LinearLayout.LayoutParams(dp(64), dp(64)));
                TextView name = new TextView(ImageGridActivity.this);
                name.setPadding(dp(8), 0, 0, 0);
                row.addView(name);
            }
            File file = images.get(position);
            ((CheckBox) row.getChildAt(0)).setChecked(selected.contains(file.getAbsolutePath()));
            ImageView thumb = (ImageView) row.getChildAt(1);
            if (picker.getImageLoader() != null) {
                picker.getImageLoader().displayImage(ImageGridActivity.this, file.getAbsolutePath(), thumb, dp(64), dp(64));
            }
            ((TextView) row.getChildAt(2)).setText(file.getName());
            return row;
        }
    }
}
