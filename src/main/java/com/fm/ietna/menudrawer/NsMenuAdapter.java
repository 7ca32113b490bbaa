/*
 * Builds each side-menu row from an NsMenuItemModel. A row is inflated once and then reused
 * through the ViewHolder kept in its tag. Every bind sets the title, the icon and the four hidden
 * fields, so a recycled row never keeps a value from the item it showed before. The icon is shown
 * only when the item has a nonzero drawable resource.
 */
package com.fm.ietna.menudrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletec.ietna.R;

/**
 * Righe del menu laterale: titolo e icona a vista, e nelle TextView nascoste
 * parentID, link, objectID e subtitle che DrawerItemClickListener rilegge
 */
public class NsMenuAdapter extends ArrayAdapter<NsMenuItemModel> {

	public NsMenuAdapter(Context context) {
		// Resource 0 is passed because getView inflates ns_menu_row itself.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ns_menu_row, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.menurow_icon);
			holder.title = (TextView) convertView.findViewById(R.id.txtRowMenu);
			holder.parentID = (TextView) convertView.findViewById(R.id.tvParentID);
			holder.link = (TextView) convertView.findViewById(R.id.tvLink);
			holder.objectID = (TextView) convertView.findViewById(R.id.tvObjectID);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tvSubtitle);
			convertView.setTag(holder);
		}

		// Both branches reach this point, so the tag must be set whenever a view is inflated.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		NsMenuItemModel item = getItem(position);

		holder.title.setText(item.title);
		// An iconRes of 0 means no icon. The view becomes GONE rather than empty, and its
		// visibility is reset on each bind because a recycled row may still carry the previous
		// item's state.
		if (item.iconRes != 0) {
			holder.icon.setImageResource(item.iconRes);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		// The hidden fields are rewritten on every bind, so the click listener that reads them
		// back always sees the current item's values.
		holder.parentID.setText(item.parentID);
		holder.link.setText(item.link);
		holder.objectID.setText(item.objectID);
		holder.subtitle.setText(item.subtitle);

		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView title, parentID, link, objectID, subtitle;
	}
}
