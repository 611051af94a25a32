package com.taltevan.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.taltevan.app.R;
import com.taltevan.app.dto.bookmark.BookmarkListItemDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.LogUtil;

/**
 * Creates a favourite list. When started from BookmarkAddActivity the intent still carries
 * "KEY_DETAIL_ID", and that item goes into the new list. Returns RESULT_OK once the list exists.
 */
public class CreateFolderBookmarkActivity extends CommonActivity implements View.OnClickListener {
    private EditText mNameEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_folder_bookmark);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.create_folder_bookmark);
        mNameEdt = findViewById(R.id.folder_bookmark_name_edt);
        findViewById(R.id.folder_bookmark_create_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String name = mNameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mNameEdt.setError(getString(R.string.folder_bookmark_name_empty));
            return;
        }
        if (!Common.checkInternetConnect(context)) {
            Common.handleErrorConnect(context);
            return;
        }
        createFolder(name);
    }

    private void createFolder(String name) {
        HttpPostTask.HttpPostHandler handler = new HttpPostTask.HttpPostHandler() {
            @Override
            public void onPostSuccess(String url, String content) {
                BookmarkListItemDto response = (BookmarkListItemDto) new BaseParcer().jsonParse(new BookmarkListItemDto(), content);
                if (response.getCode() == 0 && response.object != null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Common.handleErrorApi(context, response.getMessage());
                }
            }

            @Override
            public void onPostFailure(String url, String message) {
                LogUtil.d("onPostFailure", message);
                Common.handleErrorConnect(context);
            }
        };
        HttpPostTask task = new HttpPostTask(context, Common.ApiConfig.METHOD_POST, handler, true);
        task.addPostParam(Common.ApiKey.NAME, name);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("KEY_DETAIL_ID")) {
            task.addPostParam(Common.ApiKey.BOOKMARK_ATTRIBUTES, String.valueOf(extras.getInt("KEY_DETAIL_ID")));
        }
        task.execute(Common.ApiConfig.BOOKMARKS);
    }
}
