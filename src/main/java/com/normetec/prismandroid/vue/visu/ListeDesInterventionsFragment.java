/*
 * Lists the current main courante's events, kept to the host activity's filters. onAttach requires
 * the host to implement HotePourListeDesInterventions. Each onResume rebuilds the filtered list
 * and a fresh adapter, and onPause disposes of the adapter and detaches it. A tap opens the event
 * for editing; a long press opens a menu to edit it, close it after confirmation, or associate it.
 */
package com.normetec.prismandroid.vue.visu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.normetec.prismandroid.R;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.evenement.EvenementAvecDistance;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.menu.EvenementContextMenuListAdapter;
import com.normetec.prismandroid.vue.util.PrismUtils;

import java.util.ArrayList;
import java.util.List;

public class ListeDesInterventionsFragment extends ListFragment {


	/**
	 * Callbacks and filters supplied by the host activity; a filter value of 0, null or false
	 * turns that filter off.
	 */
	public interface HotePourListeDesInterventions {
		public void onEditEvenement(Evenement evenement);
		public void onCloseEvenement(Evenement evenement);
		public int filtreModuleMetier();
		public String filtreNature();
		public boolean filtreEvenementParGps();
	}

	/**
	 * Rebuilt by chargerListe on every resume and after an association.
	 */
	private List<Evenement> liste;

	private InterventionListAdapter adapter;
	private HotePourListeDesInterventions mListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	    // Returning true consumes the long press, so onListItemClick does not also fire for it.
	    getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	        @Override
	        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	        	Evenement evenement = (Evenement)adapter.getItem(position);
	        	createContextMenuDialog(evenement);
	            return true;
	        }
	    });
	}

    public void createContextMenuDialog(final Evenement evenement) {
    	// This local adapter shadows the field, which is why the associate case names the list
    	// adapter through ListeDesInterventionsFragment.this.
    	final EvenementContextMenuListAdapter adapter = new EvenementContextMenuListAdapter(evenement, getActivity());
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int action = adapter.getItem(which).action;
				switch (action) {
					case R.id.menuItemModifierEvt:		mListener.onEditEvenement(evenement); break;
					case R.id.menuItemCloturerEvt:		cloturerEvenement(evenement);	break;
					// After associating, the list is reloaded from the main courante and pushed to
					// the adapter, which applies it asynchronously.
					case R.id.menuItemAssocierEvt:		PrismUtils.ajouterEvenement(getActivity(), evenement, null, true);
						chargerListe(); ListeDesInterventionsFragment.this.adapter.update(liste); break;
					default: new RuntimeException("bad menu !");
				}
			}
		});
		PrismUtils.afficherDialog(getActivity(), builder);
    }
	
	/**
	 * The host closes the event only on "yes"; "no" just dismisses the dialog.
	 */
	protected void cloturerEvenement(final Evenement evenement) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.confirmcloseevetTitle);
		builder.setMessage(R.string.confirmcloseevetBody);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mListener.onCloseEvenement(evenement);
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		PrismUtils.afficherDialog(getActivity(), builder);
	}

	/**
	 * Fails at once with a ClassCastException when the host does not implement the interface,
	 * since every callback and filter goes through mListener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("ListeEvts", "onAttach");
		try {
			mListener = (HotePourListeDesInterventions) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement HotePourListeDesInterventions Listener");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("ListeEvts", "onResume");
		chargerListe();
		// A new adapter is built on each resume; its rows appear once the UI thread runs the
		// update it posts.
		adapter = new InterventionListAdapter(getActivity(), mListener, liste);
		setListAdapter(adapter);
	}

	/**
	 * The main courante's events kept to the host's filters (0, null, false: none): module,
	 * nature, within the configured distance of the last GPS location.
	 */
	private void chargerListe() {
		// The last GPS fix is fetched only when the GPS filter is on; getLastKnownLocation can
		// return null when no fix is known.
		final Location derniere = mListener.filtreEvenementParGps() ? ((LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		liste = new ArrayList<>();
		for (Evenement e : IdentificationControleurFactory.getInstance().getMainCourrante().getEvenements()) {
			// Example: module filter 3, nature filter null and GPS filter off keep exactly the
			// events whose module id is 3.
			if ((mListener.filtreModuleMetier() == 0 || e.getIdModuleMetier() == mListener.filtreModuleMetier())
					&& (mListener.filtreNature() == null || mListener.filtreNature().equals(e.getValeurNature().getCode()))
					&& (!mListener.filtreEvenementParGps() || new EvenementAvecDistance(e, derniere).distance
							<= ConfigurationControleurFactory.getInstance().getSeuilAffichageEvenementProches())) {
				liste.add(e);
			}
		}
	}

	@Override
	public void onPause() {
		// The adapter is disposed and detached here, and onResume creates a new one.
		super.onPause();
		adapter.dispose();
		adapter = null;
		setListAdapter(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		mListener.onEditEvenement((Evenement)adapter.getItem(position));
	}

}
