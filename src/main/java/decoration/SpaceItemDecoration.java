package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the items of a horizontal list: space before every item and after the last
 * one, verticalSpace above and below each.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int verticalSpace;

    public SpaceItemDecoration(int space, int verticalSpace) {
        this.space = space;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = space;
        outRect.right = position == state.getItemCount() - 1 ? space : 0;
        outRect.top = verticalSpace;
        outRect.bottom = verticalSpace;
    }
}
