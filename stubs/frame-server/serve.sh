#!/bin/sh
# Stand-in for the remote frame server, which can't be had here: serves the placeholder frames
# frames/3.png ... frames/20.png over HTTP on this machine (port $1), through Python's http.server.
# The Maven build starts it before the tests; native-lib's frame address (pom: frame.url) points here.
cd "$(dirname "$0")/frames" && exec python3 -m http.server "$1" --bind 127.0.0.1
