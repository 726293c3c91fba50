/*
 * Lets the user pick a country or region calling code and returns it to the fragment that opened
 * the screen. start launches the activity for a result with a slide-up animation. onCreate parses
 * a string-array resource into name/code pairs and hands them to CountryAdapter. One shared click
 * listener reads the pair from the clicked row's tag, returns its code under "country_code" with
 * result code 11, and finishes. finish is overridden so every exit, including back, slides the
 * screen down.
 */
package com.netease.edu.study.account.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.account.R;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家和地区选择页面
 */
public class ActivityCountySelect extends BaseActivityEdu {
    private final static String TAG = "ActivityCountySelect";

    private RecyclerView recyclerView;

    /**
     * Each pair holds the displayed name first and the returned code second. The list is filled
     * once in onCreate, and the adapter keeps this same list reference.
     */
    private List<Pair<String, String>> countries = new ArrayList<Pair<String, String>>();

    public static void start(Fragment fragment, int countSelectRequestCode) {
        // When the fragment is detached there is no activity to start from or animate, so the call
        // silently does nothing.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        // Because the fragment starts the activity, the result is delivered to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ActivityCountySelect.class),
                countSelectRequestCode);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_slide);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_county_select);

        setTitle(R.string.accoutn_phone_num_place);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The list is filled before the adapter is built. The adapter is never notified of
        // changes, so entries added later would not appear until a rebind.
        loadCountries();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CountryAdapter adapter = new CountryAdapter(countries);

        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBindViewHolder sets each row's tag to its pair. A click on a view whose tag is
                // not a Pair is ignored and the screen stays open.
                Object tagObj = v.getTag();
                String code = null;
                if (tagObj instanceof Pair) {
                    code = (String) ((Pair) tagObj).second;
                    Intent intent = new Intent();
                    intent.putExtra("country_code", code);
                    // The result code is 11, so the caller has to test for 11 rather than a
                    // standard result constant.
                    setResult(11, intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the transition right after super.finish replaces the default exit animation with
        // a slide down to the bottom.
        overridePendingTransition(R.anim.no_slide, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Swaps the skinned title bar's back icon for a close icon. The id is resolved through
     * SkinManager, and any failure is only logged, leaving the default icon.
     */
    @Override
    protected void onTitleBarReady() {
        try {
            View titleBar = findViewById(R.id.titlebar);
            ImageView btnBack = (ImageView) titleBar.findViewById(SkinManager.getInstance().getIdentifier2("titlebar_back", "id"));
            btnBack.setImageDrawable(getResources().getDrawable(R.drawable.ico_account_close));
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
    }

    private void loadCountries() {
        // Each entry is split on single spaces: token 0 becomes the name and token 1 the code. For
        // example, "A 86" gives ("A", "86"). Entries with fewer than two tokens are skipped, and
        // any tokens after the second are dropped.
        String[] codes = getResources().getStringArray(R.array.cities_data);

        if (codes.length == 0) {
            return;
        }
        for (String code : codes) {
            String[] splitCode = code.split(" ");
            if (splitCode.length >= 2) {
                Pair<String, String> codePair = new Pair<String, String>(splitCode[0], splitCode[1]);
                countries.add(codePair);
            }
        }
    }

    /**
     * Binds the pairs to rows. All rows share one click listener, and each row is identified only
     * through the pair stored in its tag.
     */
    private static class CountryAdapter extends RecyclerView.Adapter<CountryViewHolder> {

        final List<Pair<String, String>> items;
        View.OnClickListener clickListener;

        private CountryAdapter(List<Pair<String, String>> items) {
            this.items = items;
        }

        public void setOnItemClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_country_code, parent, false);
            // The theme's selectable background is applied only on API 21 and above; older
            // versions keep the background from the layout.
            if (Build.VERSION.SDK_INT >= 21) {
                TypedValue v = new TypedValue();
                parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, v, true);
                view.setBackgroundResource(v.resourceId);
            }
            return new CountryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CountryViewHolder holder, int position) {
            // An exception while binding is logged and swallowed, which can leave the row partly
            // filled.
            try {
                Pair<String, String> pair = items.get(position);
                holder.itemView.setOnClickListener(clickListener);
                holder.itemView.setTag(pair);

                holder.countryName.setText(pair.first);

                holder.countryCode.setText(pair.second);

            } catch (Exception e) {
                NTLog.error(TAG, "onBindViewHolder" + e.getMessage());
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Caches the name and code text views so binding does not look them up again.
     */
    private static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView countryName;
        TextView countryCode;

        CountryViewHolder(View itemView) {
            super(itemView);
            countryName = (TextView) itemView.findViewById(R.id.tv_country);
            countryCode = (TextView) itemView.findViewById(R.id.tv_country_code);
        }
    }
}
