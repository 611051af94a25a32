/*
 * Offers three buttons for choosing an article type. The choice is returned as RESULT_OK with the
 * type's getType() value in "KEY_ARTICLE_TYPE", and then the screen closes.
 */
package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.taltevan.app.R;
import com.taltevan.app.enums.ArticleType;

public class ChooseArticleTypeActivity extends CommonActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_article_type);
        initToolBar();
        findViewById(R.id.article_type_hotel).setOnClickListener(this);
        findViewById(R.id.article_type_res).setOnClickListener(this);
        findViewById(R.id.article_type_relax).setOnClickListener(this);
    }
    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.title_choose_article_type);
    }

    @Override
    public void onClick(View v) {
        // Any click other than hotel or restaurant, the relax button included, falls to the
        // default and maps to things-to-do.
        ArticleType articleType;
        switch (v.getId()) {
            case R.id.article_type_hotel:
                articleType = ArticleType.ArticleTypeHotel;
                break;
            case R.id.article_type_res:
                articleType = ArticleType.ArticleTypeRestaurant;
                break;
            default:
                articleType = ArticleType.ArticleTypeThingsToDo;
                break;
        }
        Intent intent = new Intent();
        intent.putExtra("KEY_ARTICLE_TYPE", articleType.getType());
        // The result is set before onBackPressed so that it is in place when the screen closes.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
