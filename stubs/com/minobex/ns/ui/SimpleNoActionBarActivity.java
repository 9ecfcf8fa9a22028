// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.minobex.ns.model.SimpleBackPage;

/** The SDK's plain host of a page's fragment, started with the page's name and the fragment's arguments. */
public class SimpleNoActionBarActivity extends AppCompatActivity {
    public static Intent intent(Context context, SimpleBackPage page, Bundle args) {
        return new Intent(context, SimpleNoActionBarActivity.class).putExtra("page", page.name()).putExtra("args", args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        SimpleBackPage page = SimpleBackPage.valueOf(getIntent().getStringExtra("page"));
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), page.getFragment().getName());
        fragment.setArguments(getIntent().getBundleExtra("args"));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, page.name()).commit();
    }
}
