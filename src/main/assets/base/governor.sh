# Sets the cpufreq governor given as $1 on every core.
for f in /sys/devices/system/cpu/cpu*/cpufreq/scaling_governor; do
    echo "$1" > "$f"
done
