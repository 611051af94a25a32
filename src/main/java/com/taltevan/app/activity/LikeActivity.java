package com.taltevan.app.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.adapter.UserAdapter;
import com.taltevan.app.dto.user.UserObjectDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The people who liked something ("BUNDLE_OBJECT", a list of users), each with a follow button
 * (UserAdapter). A profile opened from a row hands its follow state back through
 * onActivityResult.
 */
public class LikeActivity extends CommonActivity {
    private UserAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.like);

        List<UserObjectDto> users = (List<UserObjectDto>) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        adapter = new UserAdapter(this);
        adapter.setDataList(users != null ? users : new ArrayList<>());
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.onActivityResult(requestCode, resultCode, data);
    }
}
