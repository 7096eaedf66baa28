#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, compiles the resources with
# Debian's aapt into ca.vallerel.R, each library's R and target/app.ap_, and lays the sources
# the build takes (src/main/java less excluded-sources.txt) into target/build-src.
set -euo pipefail
cd "$(dirname "$0")/.."
exec python3 build/prepare.py
