/*
 * Reorders a flat list that a grid shows row by row, so the items read down each column instead of
 * across each row. singlePageTransform handles one page. multiPageTransform slices the list into
 * pages of row times col items and transforms each one. A last partial page gets fewer rows,
 * enough to hold what remains.
 */
package cn.evvevo.v1_5.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 简单地GridView矩阵拉伸处理类,共有两种情况:<br>
 * 单页转置{@link #singlePageTransform(Class, List, int, int) singlePageTransform},行列数必须符合单页转置要求<br>
 * 多页转置{@link #multiPageTransform(Class, List, int, int) multiPageTransform},每一页都被当做单页转置处理<br>
 * 
 * <br>
 * Notice:<br>
 * 如果出错,返回null<br>
 * 稍微优化了一下GridView在多页矩阵转置时,如果不能整除,只考虑最后一页矩阵转置;调用singlePageTransform来处理
 */
public class GridViewMatrixTransformer<T> {

    /**
     * @param clazz
     *            类型,如String,T通配类型是无法作为新数组的类型
     * @param matrix
     *            矩阵
     * @param row
     *            需要转置的行数
     * @param col
     *            需要转置的列数
     * @return 返回转置后的矩阵
     */
    public List<T> multiPageTransform(Class<T> clazz, List<T> matrix, int row, int col) {
        List<T> res = null;

        if (matrix == null) {
            return null;
        } else if (matrix.size() < 2) {
            return new ArrayList<T>(matrix);
        } else if (row < 1 || col < 1) {
            return null;
        } else if (row < 2 || col < 2) {
            return new ArrayList<T>(matrix);
        }

        // Items per full page; n full pages are taken first and any leftover is handled after the
        // loop.
        int count = row * col;
        List<T> partList = new ArrayList<T>(count);

        int remain = 0;
        int n = matrix.size() / count;
        List<T> partListR = null;

        res = new ArrayList<T>(matrix.size());

        int start, end;

        for (int i = 0; i < n; i++) {
            // partList is reused for every page; res.addAll copies the elements out, so clearing
            // it later does not affect res.
            partList.clear();
            start = i * count;
            end = (i + 1) * count;

            for (int j = start; j < end; j++) {
                partList.add(matrix.get(j));
            }

            partListR = singlePageTransform(clazz, partList, row, col);

            if (partListR == null) {
                return null;
            }

            res.addAll(partListR);
        }

        start = n * count;

        if (start < matrix.size()) {
            partList.clear();

            for (int i = start; i < matrix.size(); i++) {
                partList.add(matrix.get(i));
            }

            remain = matrix.size() % count;
            // The row count for the leftover page is the rounded-up quotient. With 16 items, row 2
            // and col 3, a page holds 6, so 4 remain and row becomes (4+2)/3 = 2. With 14 items, 2
            // remain and row becomes 1, so singlePageTransform returns them unchanged.
            row = (remain + col - 1) / col;

            partListR = singlePageTransform(clazz, partList, row, col);

            if (partListR == null) {
                return null;
            }

            res.addAll(partListR);
        }

        partList.clear();
        partList = null;
        return res;
    }

    public List<T> singlePageTransform(Class<T> clazz, List<T> matrix, int row, int col) {
        if (matrix == null) {
            return null;
        } else if (matrix.size() < 2) {
            return new ArrayList<T>(matrix);
        } else if (row < 1 || col < 1) {
            return null;
        } else if (row < 2 || col < 2) {
            return new ArrayList<T>(matrix);
        }

        // The page must fill every row but the last and not overflow the grid; with row 2 and col
        // 3 the size must be 4 to 6.
        if (matrix.size() < (row - 1) * col + 1 || matrix.size() > row * col) {
            // 不能单页的情况
            return null;
        }

        int size = matrix.size();
        Iterator<T> itr = matrix.iterator();
        @SuppressWarnings("unchecked")
        T[] res = (T[]) Array.newInstance(clazz, size);
        int pos = -1;

        // Input items fill column 0 top to bottom, then column 1, and so on, at row-major index
        // j*col+i. With row 2 and col 3, the items a to f become [a,c,e,b,d,f]. With five items
        // the slot at index 5 is skipped, giving [a,c,e,b,d].
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                pos = j * col + i;

                if (pos < size) {
                    if (itr.hasNext()) {
                        res[pos] = itr.next();
                    }
                }
            }
        }

        // The returned list is fixed-size and backed by the array.
        return Arrays.asList(res);
    }
}
