/*
 * Builds a one-column grid of the screens named by getActivityClasses(). onCreate sets up the
 * content view and then fills the grid. Each bound row looks up its activity's label and, when
 * tapped, opens that activity through IntentLauncher.
 */
package com.mivorio.dev623844.app664011;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens named by getActivityClasses(), each under its manifest label, in a grid; a
 * tap opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, because setupActivity sets the content view that holds
        // R.id.recycler.
        setupActivity();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.photo_index_main);
    }

    final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // An entry such as Gallery102125 names the class
            // com.mivorio.dev623844.app664011.Gallery102125 in this package.
            final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
            CharSequence label = classNames[position];
            try {
                PackageManager packageManager = getPackageManager();
                // The manifest label replaces the class-name default, for example "Photo Gallery"
                // for the gallery screen.
                label = packageManager.getActivityInfo(component, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // A screen missing from the manifest is shown by its class name.
            }
            ((TextView) holder.itemView).setText(label);
            // Set again on every bind, so a recycled row opens the screen at its new position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent names the component directly, so the target needs no intent
                    // filter.
                    IntentLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
