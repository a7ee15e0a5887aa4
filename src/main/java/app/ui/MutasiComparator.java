/*
 * Orders transaction items or byte arrays, chosen by sortMode. Both item modes put the larger key
 * first.
 */
package app.ui;

import java.util.Comparator;

public final class MutasiComparator implements Comparator {
    public final int sortMode;

    public MutasiComparator(int i) {
        this.sortMode = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (sortMode) {
            // Keys are parsed as ints, so "12" sorts before "5". A non-numeric key throws
            // NumberFormatException.
            case 0:
                MutasiItem mutasiItem = (MutasiItem) obj;
                MutasiItem mutasiItem2 = (MutasiItem) obj2;
                Integer valueOf = Integer.valueOf(Integer.parseInt(mutasiItem.sortKey));
                Integer valueOf2 = Integer.valueOf(Integer.parseInt(mutasiItem2.sortKey));
                return valueOf2.compareTo(valueOf);
            // Plain string order, reversed, so "5" comes before "12".
            case 1:
                MutasiItem mutasiItem3 = (MutasiItem) obj;
                MutasiItem mutasiItem4 = (MutasiItem) obj2;
                return mutasiItem4.sortKey.compareTo(mutasiItem3.sortKey);
            // Shorter arrays come first. Arrays of equal length are ordered by their first
            // differing byte, read as signed, so -128 sorts before 0.
            default:
                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                if (bArr.length != bArr2.length) {
                    return bArr.length - bArr2.length;
                }
                for (int i = 0; i < bArr.length; i++) {
                    if (bArr[i] != bArr2[i]) {
                        return bArr[i] - bArr2[i];
                    }
                }
                return 0;
        }
    }
}
