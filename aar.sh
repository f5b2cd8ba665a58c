#!/usr/bin/env bash
# Run by Maven: unpacks the AARs of target/aar (classes to target/classes, Robolectric's to
# target/test-aar) and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes test-aar generated-sources/r
res=()
paquets=()
for aar in aar/*.aar; do
	d=${aar%.aar}
	mkdir -p "$d"
	(cd "$d" && jar xf "../$(basename "$aar")")
	case $d in
		aar/monitor-*|aar/espresso-*) (cd test-aar && jar xf "../$d/classes.jar"); continue ;;
	esac
	(cd classes && jar xf "../$d/classes.jar")
	if [ -d "$d/res" ]; then
		# Old aapt knows neither <id name=".."/> nor the API 31 attribute android:lStar.
		find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
		res+=(-S "$d/res")
		paquets+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
	fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${paquets[*]}")" \
	-J generated-sources/r -F resources.ap_
