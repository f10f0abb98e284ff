package com.galvovex.product.home.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/** Recommended specials side by side, each showing its title. */
public class RecommendSpecialsAdapter extends RecommendArticlesAdapter {

    public RecommendSpecialsAdapter(Context context, ArrayList<HashMap<String, String>> specials) {
        super(context, specials);
    }
}
