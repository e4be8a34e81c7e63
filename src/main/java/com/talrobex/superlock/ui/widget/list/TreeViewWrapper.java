/*
 * Manages an expandable tree list by forwarding tree edits, queries and listener settings to a
 * TreeView held by the wrapper. setTreeView must receive a non-null view before any forwarding
 * method runs, or that call throws NullPointerException. The nested TreeNode keeps the tree as
 * parent links plus ordered child lists, and packs its depth, expanded bit and lazy bit into one
 * flags integer. A node with a proxy stands for a divider row, which TreeViewAdapter renders
 * through getDividerView instead of the subclass's getView. TreeViewAdapter answers count, item,
 * id and expandability questions through its ExpandableBaseAdapter field.
 */
package com.talrobex.superlock.ui.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TreeViewWrapper {
    private static final String TAG = "TreeViewWrapper";
    private static final boolean DEBUG = false;

    /**
     * Mirrors AdapterView.INVALID_POSITION (-1), so callers can compare positions from this
     * wrapper with the platform's sentinel.
     */
    public static final int INVALID_POSITION = AdapterView.INVALID_POSITION;

    /**
     * Target of every forwarding call; stays null until setTreeView is given a view.
     */
    private TreeView treeView = null;

    private Context context = null;

    public TreeViewWrapper(Context context) {
        this.context = context;
    }

    /**
     * init setting
     */
    public boolean setTreeView(TreeView treeView) {
        // Once a view is attached it cannot be cleared with null: the call is refused and reports
        // false. Replacing it with another non-null view is allowed.
        if (this.treeView != null && treeView == null) {
            return false;
        }
        this.treeView = treeView;
        return true;
    }

    public TreeNode getRoot(boolean showRootDirectly) {
        return treeView.getRoot(showRootDirectly);
    }

    public TreeNode addNode(Object data, TreeNode parent) {
        return treeView.addNode(data, parent);
    }

    public TreeNode addNode(Object data, TreeNode parent, boolean collapse) {
        return treeView.addNode(data, parent, collapse);
    }

    public TreeNode addNode(Object data, TreeNode parent, boolean shouldCollapse, boolean collapseOthers) {
        return treeView.addNode(data, parent, shouldCollapse, collapseOthers);
    }

    public int removeNode(TreeNode item) {
        return treeView.removeNode(item);
    }

    public int removeNodeByData(Object data) {
        return treeView.removeNodeByData(data);
    }

    public int removeNodeByComparator(Comparator<TreeNode> comparatorExcptEquals) {
        return treeView.removeNodeByComparator(comparatorExcptEquals);
    }

    public List<TreeNode> findNodes(Comparator<TreeNode> equalComparator, boolean stopAtFirst) {
        return treeView.findNodes(equalComparator, stopAtFirst);
    }

    public boolean containsNode(TreeNode node) {
        return treeView.containsNode(node);
    }

    public boolean isNodeVisible(TreeNode node) {
        return treeView.isNodeVisible(node);
    }

    public int getNodeAt(int position) {
        return treeView.getNodeAt(position);
    }

    public void collapseAll() {
        treeView.collapseAll();
    }

    public void expandAll() {
        treeView.expandAll();
    }

    public TreeView getTreeView() {
        return treeView;
    }

    public void setAdapter(TreeViewAdapter adapter) {
        treeView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        treeView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        treeView.setOnScrollListener(listener);
    }

    /**
     * 添加自定义的TreeElement点击事件
     * 
     * @param listener
     */
    public void setOnTreeItemClickListener(OnTreeElementClickListener listener) {
        treeView.setOnTreeItemClickListener(listener);
    }

    public void setVisibility(int visibility) {
        treeView.setVisibility(visibility);
    }

    public void setScrollEnabled(boolean enabled) {
        treeView.setScroll(enabled);
    }

    public boolean isScrollEnabled() {
        return treeView.isScrollEnabled();
    }

    public void setClickExpandEnabled(boolean enable) {
        treeView.setClickItemEnableExpand(enable);
    }

    public void setHeaderCollapsible(boolean canCollapse) {
        treeView.setHeaderCanCollapse(canCollapse);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        treeView.setOnHeaderUpdateListener(listener);
    }

    public void setMaxDepth(int maxDepth) {
        treeView.setMaxDepth(maxDepth);
    }

    /**
     * Forwards to TreeView.refresh; the wrapper's add and remove methods do not call it
     * themselves.
     */
    public void notifyTreeChanged() {
        treeView.refresh();
    }

    /**
     * 简化的树节点
     * 
     */
    public static class TreeNode {

        /**
         * The low three bits of flags hold the depth, so levels range 0 to 7 and deeper values
         * wrap: setLevel(9) stores 9 & 7 = 1.
         */
        protected static final int LEVEL_MASK = 7;
        /**
         * FLAG_EXPANDED (8) and FLAG_LAZY (16) sit above the level bits, so setting or clearing
         * them never disturbs the stored depth.
         */
        protected static final int FLAG_EXPANDED = 8;
        protected static final int FLAG_LAZY = 16;

        protected Object data;
        /**
         * Null only for a root or a node created without a parent; getIndex, isFirst and isLast
         * then report -1 or false.
         */
        protected TreeNode parent;
        /**
         * Insertion order from addChild defines sibling indexes, the first and last checks, and
         * the row order built by collectExpanded.
         */
        protected final List<TreeNode> children = new ArrayList<TreeNode>();
        /**
         * Starts at 0, meaning level 0, collapsed and not lazy.
         */
        protected int flags = 0;
        /**
         * A non-null proxy marks this node as a divider row; removeByData and removeByComparator
         * test the proxy rather than this node.
         */
        protected TreeNode proxy;

        /**
         * With a parent, the constructor computes the depth and appends itself to that parent's
         * children, where addChild sets the same level again. With a null parent the node stays at
         * level 0.
         */
        protected TreeNode(Object data, TreeNode parent) {
            this.data = data;
            this.parent = parent;
            if (this.parent != null) {
                this.setLevel(this.parent.getLevel() + 1);
                this.parent.addChild(this);
            }
        }

        @Override
        public void finalize() {}

        /**
         * 获取Node中的自定义的数据
         */
        public Object getData() {
            return data;
        }

        /**
         * 设置或清除FLAG_LAZY标志
         */
        public void setExpanded(boolean expanded) {
            // Only bit 16 changes here; FLAG_EXPANDED, and therefore isExpanded, is left as it
            // was. The bit set here is the one isCheckable tests.
            if (expanded) {
                flags |= FLAG_LAZY;
            } else {
                flags &= ~FLAG_LAZY;
            }
        }

        /**
         * 获得在树中的层次
         */
        public int getLevel() {
            return flags & LEVEL_MASK;
        }

        protected void setLevel(int level) {
            // Clears the old depth bits first so the OR cannot merge old and new values: level 2
            // (010) followed by setLevel(5) yields 101, not 111.
            flags &= ~LEVEL_MASK;
            flags |= level & LEVEL_MASK;
        }

        /**
         * 获取本节点在父节点下的索引
         */
        public int getIndex() {
            // Linear identity scan over the parent's list, so cost grows with the sibling count; a
            // root, or a node absent from its parent's list, gets -1.
            if (parent != null) {
                for (int i = 0; i < parent.children.size(); i++) {
                    if (parent.children.get(i) == this) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * 获取父节点
         */
        public TreeNode getParent() {
            return parent;
        }

        /**
         * 判断是否有子结点
         */
        public boolean hasChildren() {
            return getChildCount() > 0;
        }

        /**
         * 判断是否有代理节点
         */
        public boolean hasProxy() {
            return proxy != null;
        }

        /**
         * 该节点是否处于展开状态
         */
        public boolean isExpanded() {
            // Reads only FLAG_EXPANDED, which toggleExpanded flips.
            return (flags & FLAG_EXPANDED) == FLAG_EXPANDED;
        }

        /**
         * 是否有代理节点或设置了FLAG_LAZY
         */
        public boolean isCheckable() {
            if (proxy != null) {
                return true;
            } else {
                if ((flags & FLAG_LAZY) == FLAG_LAZY) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * 是否是兄弟节点中的第一个
         */
        public boolean isFirst() {
            // The emptiness check guards get(0); a root has no siblings and is never first.
            return parent != null && !parent.children.isEmpty() && this == parent.children.get(0);
        }

        /**
         * 是否是兄弟节点的最后一个
         */
        public boolean isLast() {
            // Same rule for the last sibling: a root, or a node missing from its parent's list,
            // gives false.
            boolean isLast = false;
            if (parent != null) {
                int children = parent.children.size();
                if (children != 0) {
                    if (this == parent.children.get(children - 1)) {
                        isLast = true;
                    }
                }
            }
            return isLast;
        }

        /**
         * 所有的祖先节点是否都是展开状态
         */
        protected boolean isAllParentsExpanded() {
            // Starts at the parent, so the node's own state is ignored. A root therefore returns
            // true, and one collapsed ancestor anywhere makes the result false.
            TreeNode point = getParent();
            while (point != null) {
                if (!point.isExpanded()) {
                    return false;
                }
                point = point.getParent();
            }
            return true;
        }

        /**
         * 展开或折叠该Node
         */
        public void toggleExpanded() {
            // XOR flips the expanded bit in place, 8 becoming 0 and 0 becoming 8, and leaves the
            // level and lazy bits unchanged.
            flags ^= FLAG_EXPANDED;
        }

        /**
         * 设置Node的自定义数据
         * 
         * @param data
         */
        public void setData(Object data) {
            this.data = data;
        }

        /**
         * 获取子节点的个数
         */
        public int getChildCount() {
            return children.size();
        }

        /**
         * 根据比较器删除所有相等的节点
         * 
         * @param equalComparator
         */
        protected int removeByComparator(Comparator<TreeNode> equalComparator) {
            int removeCount = 0;
            // Walks children from the end so children.remove(i) shifts only entries that were
            // already visited.
            for (int i = children.size() - 1; i >= 0; i--) {
                TreeNode node = children.get(i);
                // Proxy children are removed without adding to the count, which matches
                // countDescendants, since that method also leaves proxies out.
                if (node.hasProxy()) {
                    if (equalComparator.equals(node.proxy)) {
                        children.remove(i);
                    }
                } else {
                    if (equalComparator.equals(node)) {
                        children.remove(i);
                        removeCount++;
                        // A removed node takes its whole subtree with it, so its non-proxy
                        // descendants are counted too: a node with two children and one grandchild
                        // adds 1 + 3 = 4.
                        removeCount += node.countDescendants();
                    } else {
                        // 子节点按比较器递归删除
                        removeCount += node.removeByComparator(equalComparator);
                    }
                }
            }
            return removeCount;
        }

        /**
         * 根据比较器搜集所有相等的节点
         * 
         * @param equalComparator
         * @param dest
         */
        protected void collectByComparator(Comparator<TreeNode> equalComparator, List<TreeNode> dest) {
            for (TreeNode child : children) {
                // Proxy children are neither matched nor descended into, so nothing under a proxy
                // reaches dest. Matches are appended in pre-order, a parent before its matching
                // descendants.
                if (!child.hasProxy()) {
                    if (equalComparator.equals(child)) {
                        dest.add(child);
                    }
                    child.collectByComparator(equalComparator, dest);
                }
            }
        }

        /**
         * 搜集子节点，展开的节点继续递归搜集
         * 
         * @param dest
         */
        protected void collectExpanded(List<TreeNode> dest) {
            // Builds pre-order row order: each child is added, then its subtree only if that child
            // is expanded. Children A (expanded, with A1 and A2) and B give A, A1, A2, B. Proxy
            // children are included here.
            for (TreeNode child : children) {
                dest.add(child);
                if (child.isExpanded()) {
                    child.collectExpanded(dest);
                }
            }
        }

        /**
         * 找到对应的data并删除，包括子节点
         * 
         * @param data
         */
        protected int removeByData(Object data) {
            int removeCount = 0;
            // Same reverse walk and counting as removeByComparator, but nodes match by data,
            // either the same reference or equals, so a null data matches only nodes whose data is
            // null.
            for (int i = children.size() - 1; i >= 0; i--) {
                TreeNode node = children.get(i);
                Object temp = node.getData();
                // For a proxy row the proxy's data decides the match, and the removed row is not
                // counted.
                if (node.hasProxy()) {
                    temp = node.proxy.getData();
                    if (temp == data || (temp != null && temp.equals(data))) {
                        children.remove(i);
                    }
                } else {
                    if (temp == data || (temp != null && temp.equals(data))) {
                        children.remove(i);
                        removeCount++;
                        removeCount += node.countDescendants();
                    } else {
                        removeCount += node.removeByData(data);
                    }
                }
            }
            return removeCount;
        }

        /**
         * Checks only ancestors, never this node, using the same null-aware equality as
         * removeByData, and returns true at the first ancestor whose data matches.
         */
        protected boolean containsDataInAncestors(Object data) {
            TreeNode parent = getParent();
            while (parent != null) {
                Object parentData = parent.getData();
                if (parentData == data || (parentData != null && parentData.equals(data))) {
                    return true;
                }
                parent = parent.getParent();
            }
            return false;
        }

        /**
         * Ancestor-only counterpart of containsDataInAncestors that tests each ancestor with
         * equalComparator instead of comparing data.
         */
        protected boolean containsInAncestors(Comparator<TreeNode> equalComparator) {
            TreeNode parent = getParent();
            while (parent != null) {
                if (equalComparator.equals(parent)) {
                    return true;
                }
                parent = parent.getParent();
            }
            return false;
        }

        /**
         * 设置代理节点
         * 
         * @param proxy
         */
        protected void setProxy(TreeNode proxy) {
            this.proxy = proxy;
        }

        /**
         * 根据index来获取子节点
         * 
         * @param index
         */
        public TreeNode getChild(int index) {
            TreeNode node = null;
            // Out-of-range indexes, including the -1 that getIndex can return, yield null rather
            // than throwing.
            if (index >= 0 && index < getChildCount()) {
                node = children.get(index);
            }
            return node;
        }

        /**
         * 添加子节点
         * 
         * @param item
         */
        protected void addChild(TreeNode item) {
            // Sets the parent and depth before appending, so the child's level is one more than
            // this node's, within the three level bits.
            item.parent = this;
            item.setLevel(getLevel() + 1);
            children.add(item);
        }

        /**
         * 删除指定节点，返回删除的个数
         * 
         * @param item
         */
        protected int removeChild(TreeNode item) {
            int removeCount = 0;
            // Depth-first search for one node by identity that stops after the first removal, so
            // at most one occurrence is removed.
            for (int i = children.size() - 1; i >= 0; i--) {
                TreeNode node = children.get(i);
                if (node == item) {
                    children.remove(i);
                    ++removeCount;
                    removeCount += node.countDescendants();
                    break;
                } else {
                    removeCount += node.removeChild(item);
                    // removeCount is still zero at the start of each loop pass, so a positive
                    // value here means the item was found in this child's subtree and the search
                    // ends.
                    if (removeCount > 0) {
                        break;
                    }
                }
            }
            return removeCount;
        }

        /**
         * 获取非代理子孙节点的个数
         */
        protected int countDescendants() {
            // Counts the whole subtree below this node, skipping proxy children and everything
            // under them; a leaf returns 0.
            int count = 0;
            for (TreeNode child : children) {
                if (!child.hasProxy()) {
                    ++count;
                    count += child.countDescendants();
                }
            }
            return count;
        }
    }

    /**
     * Adds isExpandable to BaseAdapter; it answers false for every position unless a subclass
     * overrides it.
     */
    protected static abstract class ExpandableBaseAdapter extends BaseAdapter {
        public boolean isExpandable(int position) {
            return false;
        }
    }

    public static interface OnTreeElementClickListener {
        public void onTreeElementClick(View parent, TreeNode clicked, int position);
    }

    public static interface OnHeaderUpdateListener {
        public View getPinnedHeader();

        public void updatePinnedHeader(View headerView, int firstVisibleItem);
    }

    public static abstract class TreeViewAdapter {

        /**
         * Divider styles read by getDividerView; MODE_HIDDEN and any unknown value hide both the
         * margin and the top line.
         */
        public static final int MODE_HIDDEN = 0;
        public static final int MODE_MARGIN = 1;
        public static final int MODE_LINE = 2;
        public static final int MODE_FULL = 3;
        public static final int MODE_FULL_BOTTOM = 4;
        /**
         * These final accessors forward to baseAdapter, which must be assigned before any of them
         * runs.
         */
        public final long getItemId(int position) {
            return baseAdapter.getItemId(position);
        }

        public final boolean isExpandable(int position) {
            return baseAdapter.isExpandable(position);
        }

        public final void setDividerMode(int mode) {
            dividerMode = mode;
        }

        public void notifyDataChanged() {
            baseAdapter.notifyDataSetChanged();
        }

        public void notifyDataInvalidated() {
            baseAdapter.notifyDataSetInvalidated();
        }

        public final Object getItem(int position) {
            return baseAdapter.getItem(position);
        }

        public final int getCount() {
            return baseAdapter.getCount();
        }

        protected ExpandableBaseAdapter baseAdapter;

        /**
         * Nodes with a proxy render as divider rows; all others go to the subclass's getView.
         */
        final View getRowView(int position, View itemView, ViewGroup parent, TreeNode item) {

            if (item.hasProxy()) {
                return getDividerView(position, itemView, parent, item);
            } else {
                return getView(position, itemView, parent, item);
            }
        }

        final int getRowViewType(TreeNode item) {

            // Divider rows take getHeaderViewType, which by default returns getNodeViewTypeCount,
            // the first type number after all node types.
            if (item.hasProxy()) {
                return getHeaderViewType(item);
            } else {
                return getNodeViewType(item);
            }
        }

        /**
         * With three node types (0 to 2) and the default single divider type, dividers use type 3
         * and this total is 4.
         */
        protected final int getTotalCount() {
            return getNodeViewTypeCount() + getDividerCount();
        }

        /**
         * TreeElement的类型个数
         */
        public abstract int getNodeViewTypeCount();

        /**
         * 获取 TreeNode表示类型
         * 
         * @param item
         */
        public abstract int getNodeViewType(TreeNode item);

        /**
         * 自定义的获取节点View
         * 
         * @param position 节点的位置
         * @param itemView 之前加载过的View
         * @param parent 父容器
         * @param node TreeNode
         * @return 返回 节点的View
         */
        public abstract View getView(int position, View itemView, ViewGroup parent, TreeNode node);

        /**
         * 分隔线的类型个数
         */
        public int getDividerCount() {
            return 1;
        }

        /**
         * Defaults to MODE_LINE, which shows the top line and hides the 7dp margin.
         */
        private int dividerMode = MODE_LINE;

        /**
         * 获取每级的分隔线
         * 
         * @param position
         * @param itemView
         * @param parent
         * @param item
         */
        public View getDividerView(int position, View itemView, ViewGroup parent, TreeNode item) {
            // The recycled itemView is cast without a check, so divider rows must only be handed
            // views this method created; a null view builds a new layout.
            DividerViewLayout view = (DividerViewLayout) itemView;

            if (view == null) {
                view = new DividerViewLayout(getDividerContext(parent));
            }

            // Only MODE_FULL_BOTTOM sets the bottom line; every other mode leaves it as it already
            // is on the view.
            if (dividerMode == MODE_MARGIN) {
                view.setDividerVisibility(View.VISIBLE);
                view.setTopLineVisibility(View.GONE);
            } else if (dividerMode == MODE_LINE) {
                view.setDividerVisibility(View.GONE);
                view.setTopLineVisibility(View.VISIBLE);
            } else if (dividerMode == MODE_FULL) {
                view.setDividerVisibility(View.VISIBLE);
                view.setTopLineVisibility(View.VISIBLE);
            } else if (dividerMode == MODE_FULL_BOTTOM) {
                view.setDividerVisibility(View.VISIBLE);
                view.setTopLineVisibility(View.VISIBLE);
                view.setBottomLineVisibility(View.VISIBLE);
            } else {
                view.setDividerVisibility(View.GONE);
                view.setTopLineVisibility(View.GONE);
            }

            return view;
        }

        protected Context getDividerContext(ViewGroup dispatchGroup) {
            // Builds dividers with the parent's application context; subclasses can override this
            // to supply another context.
            return dispatchGroup.getContext().getApplicationContext();
        }

        /**
         * 每层的Divider所要有的一些属性
         * 
         */
        private static class DividerViewLayout extends RelativeLayout {

            /**
             * A transparent top margin and two one-pixel lines positioned against it.
             */
            private View topMargin;
            private View topLine;
            private View bottomLine;

            public DividerViewLayout(Context context) {
                super(context, null);
                initViews();
            }

            public void setTopLineVisibility(int visibility) {
                topLine.setVisibility(visibility);
            }

            public void setDividerVisibility(int visibility) {
                topMargin.setVisibility(visibility);
            }

            public void setBottomLineVisibility(int visibility) {
                bottomLine.setVisibility(visibility);
            }

            private void initViews() {
                Context context = getContext();
                topMargin = new View(context);
                topMargin.setId(R.id.treeview_divider_top_margin);
                topMargin.setBackgroundResource(R.color.color_transparent);
                // The margin is 7dp converted to pixels by DensityUtils, so its pixel height
                // follows screen density.
                RelativeLayout.LayoutParams topMarginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(context, 7.0F));
                topMarginParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                this.addView(topMargin, topMarginParams);

                topLine = new View(context);
                topLine.setId(R.id.treeview_divider_top_line);
                topLine.setBackgroundResource(R.color.color_transparent);

                // Height 1 is in raw pixels, not dp, so the line stays one pixel thick on every
                // density.
                RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // ALIGN_BOTTOM puts the line's bottom edge on the margin's bottom edge, so the
                // line covers the margin's last pixel row.
                dividerParams.addRule(RelativeLayout.ALIGN_BOTTOM, topMargin.getId());
                this.addView(topLine, dividerParams);

                bottomLine = new View(context);
                bottomLine.setBackgroundResource(R.color.color_transparent);

                RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // ALIGN_TOP places the bottom line at the margin's top edge; these rules resolve
                // against the id given to topMargin above.
                bottomLineParams.addRule(RelativeLayout.ALIGN_TOP, topMargin.getId());
                this.addView(bottomLine, bottomLineParams);
            }
        }

        /**
         * Every divider shares one type, one past the node types; subclasses that raise
         * getDividerCount can return further types here.
         */
        public int getHeaderViewType(TreeNode item) {
            return getNodeViewTypeCount();
        }

    }
}
