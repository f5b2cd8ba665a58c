/*
 * Feeds a list view with one row per event: a state icon, a nature image, a first line with the
 * nature label, creation date and time and author, and a second line with the description plus
 * location or error text, coloured by the event's state. update swaps the list on the UI thread
 * and asks for a redraw, and getView recycles rows through a ViewHolder kept as the view's tag. As
 * a LocationListener it stores the last location it is given, and each bound row wraps that
 * location with its event in an EvenementAvecDistance. The row's photo button uses that wrapper to
 * open a dialog showing the first photo, with an edit action forwarded to the host.
 */
package com.normetec.prismandroid.vue.visu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.R;
import com.normetec.prismandroid.model.Utilisateur;
import com.normetec.prismandroid.model.Voie;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.model.evenements.Nature;
import com.normetec.prismandroid.service.evenement.EvenementAvecDistance;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.vue.util.PrismUtils;

import gls.localisation.pr.LocalisantPr;
import gls.outils.GLS;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class InterventionListAdapter extends BaseAdapter implements
		LocationListener {

	private static final String LOGCAT_TAG = "IntervListAdapter";

	/**
	 * Text colour for the second line when the event is in state 3 (error).
	 */
	private int COULEUR_TEXT_ERREUR = Color.RED;

	/**
	 * Stays null until the UI-thread task posted by update runs; getCount treats null as an empty
	 * list.
	 */
	private List<Evenement> mEvenements;
	private LayoutInflater inflater;
	private Activity context;
	private ListeDesInterventionsFragment.HotePourListeDesInterventions hote;
	/**
	 * Null until onLocationChanged is first called; every row bound after that is wrapped with the
	 * newest location.
	 */
	private Location positionCourante;
	private LocationManager locationManager;
	private DecimalFormat df;
	private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

	/**
	 * The list passed in is applied asynchronously through update, so getCount returns 0 until the
	 * UI thread runs the posted task.
	 */
	public InterventionListAdapter(
			Activity context,
			ListeDesInterventionsFragment.HotePourListeDesInterventions hote,
			List<Evenement> evenements) {
		this.context = context;
		this.hote = hote;
		this.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		update(evenements);
	}


	/**
	 * The background thread only posts work to the UI thread, so the assignment and
	 * notifyDataSetChanged always run on the UI thread, where the list view reads the data. The
	 * list reference is kept as given, not copied.
	 */
	public void update(final List<Evenement> liste) {
		
		Log.d(LOGCAT_TAG, "Lancement de l'actualisation de la liste des interventions...");
		Thread threadActualisation = new Thread(new Runnable() {
			@Override
			public void run() {
				InterventionListAdapter.this.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						InterventionListAdapter.this.mEvenements = liste;
						InterventionListAdapter.this.notifyDataSetChanged();
					}
				});
			}
		});
		threadActualisation.start();
	}

	@Override
	public int getCount() {
		return (mEvenements == null) ? 0 : mEvenements.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a position between 0 and getCount() - 1.
		return mEvenements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across updates of the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position beyond the count falls back to row 0 when rows exist; an empty list yields
		// null.
		if (position > getCount()) {
			Log.wtf(LOGCAT_TAG, "demande vue " + position + " alors que count="	+ getCount());
			if (getCount() == 0) {
				Log.wtf(LOGCAT_TAG, "list is empty, returning null");
				return null;
			} else {
				Log.wtf(LOGCAT_TAG, "returning item 0...");
				position = 0;
			}
		}

		final Evenement evenement = mEvenements.get(position);

		ViewHolder holder = null;
		// Rows alternate colours by position: 0 and 2 use the even colour, 1 and 3 the odd one.
		final int couleurLigne = (position % 2 == 0 ? PrismUtils.COULEUR_LIGNE_PAIRE
				: PrismUtils.COULEUR_LIGNE_IMPAIRE);

		// Views are looked up only when a row is inflated; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.evenementlistitem, null);

			holder = new ViewHolder();
			holder.cap = convertView.findViewById(R.id.imagecap);
			holder.distance = convertView	.findViewById(R.id.textedistanceevenement);
			holder.nature = convertView	.findViewById(R.id.imagenature);
			holder.premiereLigne = convertView.findViewById(R.id.textepremiereligne);
			holder.secondeLigne = convertView.findViewById(R.id.textesecondeligne);
			holder.layoutDistance = convertView		.findViewById(R.id.layoutDistance);
			holder.buttonPhoto = convertView.findViewById(R.id.buttonVoirPhoto);
			holder.imageetat = convertView.findViewById(R.id.imageetat);
			convertView.setTag(holder);
			// The listener is attached once per inflated view but reads holderPhoto.e at click
			// time, so it opens the photos of whichever event the recycled row shows at that
			// moment.
			final ViewHolder holderPhoto = holder;
			holder.buttonPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					afficherPhotosEvenement(holderPhoto.e);
				}
			});

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebuilt on every bind, so a recycled row never keeps the previous event or an old
		// location.
		holder.e = new EvenementAvecDistance(evenement, positionCourante);

		convertView.setBackgroundColor(couleurLigne);
		holder.nature.setBackgroundColor(couleurLigne);
		holder.premiereLigne.setBackgroundColor(couleurLigne);
		holder.secondeLigne.setBackgroundColor(couleurLigne);

		// The distance block and heading views are hidden on every bind, and nothing in this
		// adapter shows them again.
		holder.layoutDistance.setVisibility(View.GONE);
		holder.cap.setVisibility(View.INVISIBLE);
		holder.distance.setVisibility(View.INVISIBLE);
		convertView.setVisibility(View.VISIBLE);

		// The button appears only when there is at least one photo, because
		// afficherPhotosEvenement reads photo 0.
		if (evenement.getPhotos().size() > 0) {
			holder.buttonPhoto.setVisibility(View.VISIBLE);
		} else {
			holder.buttonPhoto.setVisibility(View.GONE);
		}
		holder.imageetat.setImageResource(getImageEtat(holder.e));

		// An unknown nature code replaces both text lines with an error text and shows the error
		// image.
		final Nature nature = IdentificationControleurFactory.getInstance().natureForCode(evenement.getValeurNature().getCode());
		if (nature != null) {

			holder.nature.setImageBitmap(RessourcesControleurFactory.getInstance().getNatureImage(nature));

			holder.premiereLigne.setText(getPremiereLigne(evenement));

			remplirSecondeLigne(holder.secondeLigne, evenement);

			convertView.setVisibility(View.VISIBLE);
		} else {
			holder.premiereLigne.setText(R.string.erreurnatureintrouvable);
			holder.secondeLigne.setText("");
			holder.nature.setImageResource(R.drawable.erreurphoto);
		}

		return convertView;
	}

	/**
	 * Priority order: type 2 shows usager or programme; otherwise state 3 shows erreur; otherwise
	 * a programmed event shows programme; otherwise traite beats lu when the handled-state option
	 * is on, and only lu counts when it is off. The default is nonlu. Example: type 1, state 2,
	 * not programmed, option on, not handled, read gives lu.
	 */
	private int getImageEtat(EvenementAvecDistance evenementAvecDistance) {
		int etat = R.drawable.nonlu;
		if (evenementAvecDistance.e.getType() == 2) {
			if (!evenementAvecDistance.e.isProgramme()) {
				etat = R.drawable.usager;
			} else {
				etat = R.drawable.programme;
			}
		} else if (evenementAvecDistance.e.getEtat() == 3) {
			etat = R.drawable.erreur;
		} else {
			if (!evenementAvecDistance.e.isProgramme()) {
				if (PrismUtils.estEtatEvenementTraiteActive()) {
					if (evenementAvecDistance.e.isTraite()) {
						etat = R.drawable.traite;
					} else if (evenementAvecDistance.e.isLu()) {
						etat = R.drawable.lu;
					}
				} else {
					if (evenementAvecDistance.e.isLu()) {
						etat = R.drawable.lu;
					}
				}
			} else {
				etat = R.drawable.programme;
			}
		}
		return etat;
	}

	/**
	 * Date and time follow the device's locale settings. An unknown nature falls back to its raw
	 * code and an unknown user to the user code. This yields "<label> le <date> à <heure> <nom>",
	 * followed by " - <code>" when showing ids is configured and the event has a code.
	 */
	private String getPremiereLigne(Evenement evenement) {
		final DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		final DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		final Nature nature = IdentificationControleurFactory.getInstance().natureForCode(evenement.getValeurNature().getCode());


		final Utilisateur utilisateurEvenement = IdentificationControleurFactory
				.getInstance().getUtilisateur(evenement.getCodeUtilisateur());

		final String nomUtilisateur;
		if (utilisateurEvenement == null) {
			nomUtilisateur = evenement.getCodeUtilisateur();
		} else {
			nomUtilisateur = utilisateurEvenement.getNom();
		}

		final StringBuffer s = new StringBuffer();
		if (nature != null) {
			s.append(nature.getLabel() + " le "
					+ dateFormat.format(new Date(evenement.getDateCreation()))
					+ " à "
					+ timeFormat.format(new Date(evenement.getDateCreation()))
					+ " " + nomUtilisateur);
		} else {
			s.append(evenement.getValeurNature().getCode() + " le "
					+ dateFormat.format(new Date(evenement.getDateCreation()))
					+ " à "
					+ timeFormat.format(new Date(evenement.getDateCreation()))
					+ " " + nomUtilisateur);
		}

		if (ConfigurationControleurFactory.getInstance()
				.isAfficheIdEvenement() && evenement.getCodeEvenement() != null) {
			s.append(" - " + evenement.getCodeEvenement());
		}

		return s.toString();
	}

	/**
	 * Does nothing when the nature is unknown, because getView already writes the error text in
	 * that case.
	 */
	private void remplirSecondeLigne(TextView secondeLigne, Evenement evenement) {

		String message = null;
		final Nature nature = IdentificationControleurFactory.getInstance().natureForCode(evenement.getValeurNature().getCode());

		if (nature != null) {

			// Fallbacks for the description: the event's own value followed by a space; otherwise
			// "[!] " and the first value of the nature's description; otherwise "[!!] ". Any
			// exception here is logged and gives "[!!!] ".
			try {
				if (evenement.getValeurNature() != null
						&& evenement.getValeurNature().getDescription() != null) {
					message = evenement.getValeurNature().getDescription()
							.getValeur() + " ";
				} else if (nature.getDescription() != null) {
					message = "[!] "
							+ nature.getDescription().getValeurs().get(0);
				} else {
					message = "[!!] " + nature.getDescription();
				}
			} catch (Throwable t) {
				Log.e(LOGCAT_TAG,
						"[ERR DESC 2NDE LIGNE] " + evenement.getCodeEvenement()
								+ " " + nature.getCode(), t);
				message = "[!!!] ";
			}

			// State 2 (located) appends parts in this order: axis, commune, tunnel location, then
			// the PR range, separated by " - ". localisationPr is computed earlier but appended
			// last.
			if (evenement.getEtat() == 2) {
				if (!GLS.estVide(evenement.getLocalisation().getAxe())) {
					message += context.getString(R.string.prefix_axe) + " "
							+ evenement.getLocalisation().getAxe() + " - ";
				}

				final String localisationPr = getLocalisationPr(evenement);

				if (!GLS.estVide(evenement.getLocalisation().getCommune())) {
					message += context.getString(R.string.prefix_commune)
							+ " " + evenement.getLocalisation().getCommune();
				}

				final String localisationSpecifique = getLocalisationSpecifiqueVoie(evenement);
				if (!GLS.estVide(localisationSpecifique)) {
					message += " - " + localisationSpecifique;
				}

				if (!GLS.estVide(localisationPr)) {
					message += " - " + localisationPr;

				}
				secondeLigne.setTextColor(context.getResources().getColor(
						R.color.presquenoir));

			} else if (evenement.getEtat() == 1) {
				message += context.getString(R.string.non_localise);
				secondeLigne.setTextColor(context.getResources().getColor(
						R.color.red));
			} else if (evenement.getEtat() == 3) {
				message += evenement.getErreur();
				secondeLigne.setTextColor(COULEUR_TEXT_ERREUR);
			}

			secondeLigne.setText(message);
		}
	}

	/**
	 * Only tunnel roads produce text, with a trailing space; for any other road this returns ""
	 * and the caller adds nothing.
	 */
	private String getLocalisationSpecifiqueVoie(Evenement evenement) {
		final StringBuffer s = new StringBuffer();
		if (Voie.isTunnel(evenement.getLocalisation().getVoie())) {
			s.append(MetierCommun.getLocalisationTunnel(evenement
					.getLocalisation().getPointParticulier(),
					PrismUtils.getTunnels()).toString());
			s.append(" ");
		}
		return s.toString();
	}

	/**
	 * A PR of -1 means it is absent. A department that is empty or "-1" prints the PR number
	 * alone. Examples without a department: PR 12 at +350 with no end PR gives " au PR12+350".
	 * Start 12 +350 and end 14 +0 gives " du PR12+350 au PR14+0". Both PRs at -1 give "".
	 */
	private String getLocalisationPr(Evenement evenement) {

		final int prDebut = evenement.getLocalisation().getPrDebut();
		final int prFin = evenement.getLocalisation().getPrFin();
		final int absPrDebut = evenement.getLocalisation().getAbsPrDebut();
		final int absPrFin = evenement.getLocalisation().getAbsPrFin();
		final String deptDebut = evenement.getLocalisation().getDeptDebut();
		final String deptFin = evenement.getLocalisation().getDeptFin();

		final String localisationPrDebut;
		if (!GLS.estVide(deptDebut) && !deptDebut.equals("-1")) {
			localisationPrDebut = LocalisantPr.toString(
					String.valueOf(prDebut), deptDebut);
		} else {
			localisationPrDebut = String.valueOf(prDebut);
		}
		final String localisationPrFin;
		if (!GLS.estVide(deptFin) && !deptFin.equals("-1")) {
			localisationPrFin = LocalisantPr.toString(String.valueOf(prFin),
					deptFin);
		} else {
			localisationPrFin = String.valueOf(prFin);
		}

		if (prDebut == -1 && prFin == -1) {
			return "";
		}

		// An end equal to the start, in both PR and abscissa, collapses to a single " au PR"
		// point.
		if (prFin == -1 || (prDebut == prFin && absPrDebut == absPrFin)) {
			return " au PR" + localisationPrDebut
					+ getLibelleAbscissePr(absPrDebut);
		}

		return " du PR" + localisationPrDebut + getLibelleAbscissePr(absPrDebut)
				+ " au PR" + localisationPrFin + getLibelleAbscissePr(absPrFin);
	}

	/**
	 * Negative abscissas keep their own minus sign: -20 gives "-20", while 0 gives "+0" and 35
	 * gives "+35".
	 */
	private String getLibelleAbscissePr(int absPr) {
		if (absPr < 0) {
			return String.valueOf(absPr);
		} else {
			return "+" + absPr;
		}
	}

	/**
	 * Only stored; rows already on screen pick it up the next time they are bound.
	 */
	@Override
	public void onLocationChanged(Location location) {
		positionCourante = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * One holder per inflated row, kept as the row's tag; e is the event currently bound and is
	 * read by the photo button.
	 */
	class ViewHolder {
		public ImageView cap;
		public TextView distance;
		public ImageView nature;
		public TextView premiereLigne;
		public TextView secondeLigne;
		public View buttonPhoto;
		public View layoutDistance;
		public EvenementAvecDistance e;
		public ImageView imageetat;
	}

	/**
	 * Only the first photo is decoded, by appending its file name directly to the event's photo
	 * directory path. Close dismisses the dialog and requests a garbage collection; the positive
	 * button hands the event to the host for editing.
	 */
	private void afficherPhotosEvenement(
			final EvenementAvecDistance evenementAvecDistance) {
		final AlertDialog.Builder adb = new AlertDialog.Builder(context);
		final LayoutInflater adbInflater = LayoutInflater.from(context);
		final View photosLayout = adbInflater.inflate(
				R.layout.displayphotospopup, null);

		ImageView image = photosLayout.findViewById(R.id.image);

		image.setImageBitmap(BitmapFactory
				.decodeFile(getCheminPhotosEvenement(evenementAvecDistance)
						+ evenementAvecDistance.e.getPhotos().get(0)));

		adb.setView(photosLayout);

		adb.setNeutralButton(R.string.closepreview,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.gc();
					}
				});

		adb.setPositiveButton(R.string.modifierevenement,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hote.onEditEvenement(evenementAvecDistance.e);
					}
				});

		adb.setTitle(R.string.previewtitle);

		PrismUtils.afficherDialog(context, adb);

	}

	private static String getCheminPhotosEvenement(
			final EvenementAvecDistance evenement) {

		return MetierCommun.getCheminPhotosEvenement(
				RessourcesControleurFactory.getInstance()
						.getCheminRepertoirePhotoEvenements(), evenement.e);
	}

	/**
	 * Called from the fragment's onPause just before the adapter is dropped; it has nothing to
	 * release.
	 */
	public void dispose() {
	}

}
