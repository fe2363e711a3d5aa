// Small working replacement for the intro library's slide fragment (the library is not served),
// under the names the app calls: it inflates the layout d() names and fills its title,
// description, image and background colour from the arguments.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class c extends Fragment {

    protected abstract int d();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(d(), container, false);
        Bundle args = getArguments();
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);
        title.setText(args.getString("title"));
        description.setText(args.getString("desc"));
        // A colour of 0 keeps the layout's own.
        if (args.getInt("title_color") != 0) title.setTextColor(args.getInt("title_color"));
        if (args.getInt("desc_color") != 0) description.setTextColor(args.getInt("desc_color"));
        ((ImageView) view.findViewById(R.id.image)).setImageResource(args.getInt("drawable"));
        view.findViewById(R.id.main).setBackgroundColor(args.getInt("bg_color"));
        return view;
    }
}
