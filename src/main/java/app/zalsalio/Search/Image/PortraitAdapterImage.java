/*
 * Base grid adapter that inflates one portrait cell per position and leaves the content to
 * subclasses through getCountAdapter and setDataAdapter. getView reuses recycled cells through
 * view tags and lets the subclass fill them. It then copies the glow view's focus state onto the
 * item view and wires the glow view's callbacks. Hover and focus changes are mirrored onto the
 * item view, and clicks are forwarded with the bound position to the registered
 * OnPortraitAdapterImageListener. getItem and getItemId simply echo the position.
 */
package app.zalsalio.Search.Image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.telremex.MyLog.MyLog;

import vn.com.telremex.cloudkaraoke.R;

public abstract class PortraitAdapterImage extends BaseAdapter
{
	private Context					context;
	private OnPortraitAdapterImageListener	listener;

	public PortraitAdapterImage(Context context)
	{
		this.context = context;
	}

	protected abstract int getCountAdapter();

	protected abstract void setDataAdapter(int position, PortraitSingerItemView imageTextVIew, PortraitSingerGlowView glowView);

	public void setOnPortraitAdapterImageListener(OnPortraitAdapterImageListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return getCountAdapter();
	}

	@Override
	public Object getItem(int position)
	{
		// No data object is exposed, so callers get the position back as a boxed Integer.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		PortraitSingerGlowView glowView;
		PortraitSingerItemView imageTextVIew;

		// Newly inflated cells cache their two child views as tags keyed by the children's own
		// IDs, so recycled cells skip findViewById.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.singer_gridview_item_portrait, null);


			imageTextVIew = (PortraitSingerItemView) convertView.findViewById(R.id.singer_gridview_item);
			glowView = (PortraitSingerGlowView) convertView.findViewById(R.id.singerGlowView);

			convertView.setTag(R.id.singer_gridview_item, imageTextVIew);
			convertView.setTag(R.id.singerGlowView, glowView);
		}
		else
		{
			imageTextVIew = (PortraitSingerItemView) convertView.getTag(R.id.singer_gridview_item);
			glowView = (PortraitSingerGlowView) convertView.getTag(R.id.singerGlowView);
		}

		// A cell without the item view is returned unfilled instead of bound.
		if (imageTextVIew == null)
			return convertView;
		
		setDataAdapter(position, imageTextVIew, glowView); 
		
		glowView.setPosition(position); 
		
		// The item view's focus starts from whatever focus state the glow view already holds, so a
		// recycled cell does not keep a stale value.
		imageTextVIew.setFocusable( glowView.getMyFocusable() ); 
		
		// A new listener is attached on every bind and replaces the previous one, so a click on a
		// recycled cell reports the position it currently shows.
		glowView.setOnSingerGlowViewListener(new PortraitSingerGlowView.OnSingerGlowViewListener()
		{
			@Override
			public void OnPressUp()
			{ 
			}

			@Override
			public void OnPressDown()
			{
			}

			@Override
			public void OnSetFocus()
			{
				imageTextVIew.setFocusable(true);
			}

			@Override
			public void OnHover(boolean hover)
			{ 
				imageTextVIew.setHoverView(hover);
			}

			@Override
			public void OnClick(View v)
			{
				// With no listener registered, clicks are dropped.
				if (listener != null)
				{
					MyLog.e("AdapterImage","AdapterImage - OnItemClick");
					listener.OnItemClick(position);
				}
			}

			@Override
			public void OnCleanFocus()
			{
				imageTextVIew.clearFocus();
			}
		});

		return convertView;
	}

	public interface OnPortraitAdapterImageListener
	{
		public void OnItemClick(int position);
	}
}
