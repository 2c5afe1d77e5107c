#!/usr/bin/env bash
# Starts the MW on the application folder app/: builds the classes and their classpath, creates the
# empty Derby database app/DerbyDB when absent (RepairDB fills it), then runs Main in the
# foreground. SIGTERM (or Ctrl-C) stops it through MyWrapper.stop.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
if [ ! -d app/DerbyDB ]; then
  echo "connect 'jdbc:derby:app/DerbyDB;create=true;user=DB_USER;password=DB_PASSWORD'; exit;" \
    | java -cp "$CP" org.apache.derby.tools.ij >/dev/null
fi
exec java -cp "$CP" com.cylalio.mwxf.Main app
