package androidx.lifecycle.viewmodel.savedstate;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        /**
         * Helper id for storing {{androidx.savedstate.SavedStateRegistryOwner}} inside its View
         * hierarchy.
         *
         * @see androidx.savedstate.ViewTreeSavedStateRegistryOwner
         */
        public static final int view_tree_saved_state_registry_owner = 2131298760;

        /**
         * Helper id for storing {{ViewModelStoreOwner}} inside its View hierarchy.
         *
         * @see ViewTreeViewModelStoreOwner
         */
        public static final int view_tree_view_model_store_owner = 2131298761;
    }
}
