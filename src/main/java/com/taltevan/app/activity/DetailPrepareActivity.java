package com.taltevan.app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.dto.detailplace.DetailArticleDto;
import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.fragments.WebFragment;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;

import java.util.HashMap;

/**
 * The journey ("plan and cost") article of a place, shown as HTML in a WebFragment. The caller
 * passes the article ("KEY_OBJECT_DTO") when it has content; otherwise it is loaded from
 * /api/v1/places/{KEY_ID_INTENT}/{KEY_ARTICLE_TYPE}.
 */
public class DetailPrepareActivity extends CommonActivity {
    private WebFragment mWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_prepare);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle("");

        mWebFragment = WebFragment.newInstance(null, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, mWebFragment).commitNow();

        DetailObjectArticleDto article = (DetailObjectArticleDto) getIntent().getSerializableExtra("KEY_OBJECT_DTO");
        if (article != null && !TextUtils.isEmpty(article.content)) {
            showArticle(article);
        } else {
            loadArticle(getIntent().getIntExtra("KEY_ID_INTENT", 0), getIntent().getIntExtra("KEY_ARTICLE_TYPE", 0));
        }
    }

    private void loadArticle(int placeId, int articleType) {
        ApiWrapper.getData(this, "/api/v1/places/" + placeId + "/" + articleType, new HashMap<>(), new IApiCallback<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(JsonObject result) {
                DetailArticleDto dto = new Gson().fromJson(result, DetailArticleDto.class);
                DetailObjectArticleDto article = dto.object != null ? dto.object : dto.data;
                if (article != null) {
                    showArticle(article);
                }
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                Common.handleErrorApi(DetailPrepareActivity.this, error.getMessage());
            }
        });
    }

    private void showArticle(DetailObjectArticleDto article) {
        setTitle(article.title == null ? "" : article.title);
        mWebFragment.startWebView(article.content);
    }
}
