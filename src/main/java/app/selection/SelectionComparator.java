/*
 * Orders selection items: mode 0 sorts Candidate objects by ascending id and breaks ties by name,
 * so candidates with equal ids end up next to each other; any other mode delegates to
 * SortUtils.SortKey.compare.
 */
package app.selection;

import java.util.Comparator;

import model.Candidate;
import sort.SortUtils;

public final class SelectionComparator implements Comparator {
    public final int mode;
    public SelectionComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0: {
                Candidate c1 = (Candidate) first;
                Candidate c2 = (Candidate) second;
                int idCompare = Integer.compare(c1.id, c2.id);
                return idCompare == 0 ? c1.name.compareTo(c2.name) : idCompare;
            }
            default:
                return SortUtils.SortKey.compare((SortUtils.SortKey) first, (SortUtils.SortKey) second);
        }
    }
}
