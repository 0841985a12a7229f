// Stands in for the native-ad list adapter. No ads are served in this build, so it places none:
// it hands every call to the wrapped adapter.
package ads;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    private NativeAdAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    public static class NativeAdAdapterBuilder {
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

        private NativeAdAdapterBuilder(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
            this.wrapped = wrapped;
        }

        /** The ad unit id and ad layout name go unused: no ad is loaded. */
        public static NativeAdAdapterBuilder create(String adUnitId,
                                                    RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped,
                                                    String layout) {
            return new NativeAdAdapterBuilder(wrapped);
        }

        /** No ads are placed, so the interval changes nothing. */
        public NativeAdAdapterBuilder withAdInterval(int interval) {
            return this;
        }

        public NativeAdAdapter build() {
            return new NativeAdAdapter(wrapped);
        }
    }
}
