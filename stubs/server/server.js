// Stub server for tests and local runs. It stands in for three things the app talks to:
//   - the app's REST API (login, routes, route points, route selection, location reports),
//   - its socket.io chat server (namespace "/kitController"),
//   - the Mapbox Map Matching API v5 (GET and the form POST used for long traces).
// Nothing is canned: answers are computed from the request and from data.json.
// Everything lives in memory and is lost on exit. Port: env STUB_PORT (default 8765).
'use strict';

const http = require('http');
const crypto = require('crypto');
const path = require('path');
const fs = require('fs');
const { Server } = require('socket.io');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const PORT = Number(process.env.STUB_PORT) || 8765;
const HOST = '127.0.0.1';

const tokens = new Map();     // token -> driver email
const selections = new Map(); // driver email -> selected route id
const locations = [];         // {latitude, longitude, id, email, time}

// ---------- helpers ----------

function send(res, status, body, statusMessage) {
  res.statusCode = status;
  if (statusMessage) res.statusMessage = statusMessage;
  res.setHeader('Content-Type', 'application/json');
  res.end(JSON.stringify(body));
}

function fail(res, status, message) {
  send(res, status, { message }, message);
}

function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => resolve(Buffer.concat(chunks).toString('utf8')));
    req.on('error', reject);
  });
}

const rad = (d) => (d * Math.PI) / 180;

// Great-circle distance in metres between [lat, lng] pairs.
function haversine(a, b) {
  const dLat = rad(b[0] - a[0]);
  const dLng = rad(b[1] - a[1]);
  const h = Math.sin(dLat / 2) ** 2 + Math.cos(rad(a[0])) * Math.cos(rad(b[0])) * Math.sin(dLng / 2) ** 2;
  return 2 * 6371000 * Math.asin(Math.sqrt(h));
}

// Walk the straight segments between waypoints, emitting a point each time the walked
// distance reaches the next spacing (spacings taken from `steps` in turn).
// The first and last waypoints are always included.
function routePoints(route) {
  const wp = route.waypoints;
  const round = (x) => Math.round(x * 1e6) / 1e6;
  const out = [{ lat: wp[0][0], lng: wp[0][1] }];
  let k = 0;
  let need = route.steps[0]; // metres still to walk before the next point
  for (let i = 1; i < wp.length; i++) {
    const a = wp[i - 1];
    const b = wp[i];
    const len = haversine(a, b);
    let at = 0; // metres already used on this segment
    while (len - at >= need) {
      at += need;
      const f = at / len;
      out.push({ lat: round(a[0] + (b[0] - a[0]) * f), lng: round(a[1] + (b[1] - a[1]) * f) });
      k++;
      need = route.steps[k % route.steps.length];
    }
    need -= len - at;
  }
  const last = wp[wp.length - 1];
  const end = out[out.length - 1];
  if (end.lat !== last[0] || end.lng !== last[1]) out.push({ lat: last[0], lng: last[1] });
  return out;
}

// Google encoded polyline of [lat, lng] pairs with the given precision (5 or 6).
function encodePolyline(points, precision) {
  const factor = 10 ** precision;
  let prevLat = 0;
  let prevLng = 0;
  let out = '';
  const enc = (v) => {
    v = v < 0 ? ~(v << 1) : v << 1;
    let s = '';
    while (v >= 0x20) {
      s += String.fromCharCode((0x20 | (v & 0x1f)) + 63);
      v >>= 5;
    }
    return s + String.fromCharCode(v + 63);
  };
  for (const [lat, lng] of points) {
    const la = Math.round(lat * factor);
    const ln = Math.round(lng * factor);
    out += enc(la - prevLat) + enc(ln - prevLng);
    prevLat = la;
    prevLng = ln;
  }
  return out;
}

// ---------- Mapbox Map Matching ----------

function mapMatching(res, coordText, params) {
  if (!data.mapboxTokens.includes(params.get('access_token'))) {
    return send(res, 401, { message: 'Not Authorized - Invalid Token' }, 'Unauthorized');
  }
  const coords = (coordText || '').replace(/\.json$/, '').split(';').filter(Boolean)
    .map((p) => p.split(',').map(Number)); // [lng, lat]
  if (coords.length < 2 || coords.some((c) => c.length !== 2 || c.some((n) => !Number.isFinite(n)))) {
    return send(res, 422, { code: 'InvalidInput', message: 'At least two valid coordinates "lng,lat;lng,lat" are required' });
  }
  const latLng = coords.map(([lng, lat]) => [lat, lng]);
  const geometries = params.get('geometries') || 'polyline6';
  let geometry;
  if (geometries === 'geojson') geometry = { type: 'LineString', coordinates: coords };
  else geometry = encodePolyline(latLng, geometries === 'polyline' ? 5 : 6);
  const legs = [];
  for (let i = 1; i < latLng.length; i++) {
    const distance = haversine(latLng[i - 1], latLng[i]);
    legs.push({ distance, duration: distance / 1.4, weight: distance / 1.4, summary: '', steps: [] });
  }
  const sum = (f) => legs.reduce((s, l) => s + l[f], 0);
  const matching = {
    confidence: 1.0, geometry, legs,
    distance: sum('distance'), duration: sum('duration'), weight: sum('weight'), weight_name: 'duration',
  };
  if (params.get('language')) matching.voiceLocale = params.get('language');
  const tracepoints = coords.map((c, i) => ({
    location: c, name: '', matchings_index: 0, waypoint_index: i, alternatives_count: 0,
  }));
  send(res, 200, { code: 'Ok', matchings: [matching], tracepoints });
}

// ---------- REST ----------

async function handle(req, res) {
  const url = new URL(req.url, `http://${HOST}`);
  const parts = url.pathname.split('/').filter(Boolean).map(decodeURIComponent);
  const method = req.method;
  const body = method === 'POST' ? await readBody(req) : '';

  if (parts[0] === 'matching' && parts[1] === 'v5') {
    if (method === 'GET' && parts.length === 5) return mapMatching(res, parts[4], url.searchParams);
    if (method === 'POST' && parts.length === 4) {
      const form = new URLSearchParams(body);
      for (const [k, v] of url.searchParams) if (!form.has(k)) form.set(k, v);
      return mapMatching(res, form.get('coordinates'), form);
    }
    return fail(res, 404, 'Not Found');
  }

  if (method === 'POST' && url.pathname === '/login') {
    const form = new URLSearchParams(body);
    const email = form.get('email');
    const password = form.get('password');
    if (!email || !password) return fail(res, 400, 'Email and password are required');
    const driver = data.drivers.find((d) => d.email === email && d.password === password);
    if (!driver) return fail(res, 401, 'Wrong email or password');
    const token = crypto.randomBytes(24).toString('hex');
    tokens.set(token, driver.email);
    return send(res, 200, { name: driver.name, email: driver.email, token });
  }

  const email = tokens.get(req.headers.authorization || '');
  if (!email) return fail(res, 401, 'Unauthorized');

  if (method === 'GET' && url.pathname === '/routes') {
    return send(res, 200, data.routes.map((r) => ({ id: r.id, name: r.name })));
  }
  if (parts[0] === 'routes' && parts.length === 3) {
    const route = data.routes.find((r) => r.id === parts[1]);
    if (method === 'GET' && parts[2] === 'points') {
      if (!route) return fail(res, 404, 'Route not found');
      return send(res, 200, { coordinates: routePoints(route) });
    }
    if (method === 'POST' && parts[2] === 'select') {
      if (!route) return fail(res, 404, 'Route not found');
      selections.set(email, route.id);
      return send(res, 200, { id: route.id, name: route.name });
    }
  }
  if (method === 'POST' && url.pathname === '/location') {
    let loc;
    try { loc = JSON.parse(body); } catch (e) { return fail(res, 400, 'Bad JSON'); }
    if (!loc || !Number.isFinite(loc.latitude) || !Number.isFinite(loc.longitude)) {
      return fail(res, 400, 'latitude and longitude must be numbers');
    }
    const { latitude, longitude, id } = loc;
    locations.push({ latitude, longitude, id, email, time: new Date().toISOString() });
    return send(res, 200, { latitude, longitude, id });
  }
  if (method === 'GET' && url.pathname === '/locations') {
    return send(res, 200, locations.filter((l) => l.email === email));
  }
  return fail(res, 404, 'Not Found');
}

const server = http.createServer((req, res) => {
  handle(req, res).catch((err) => {
    console.error(err);
    if (!res.headersSent) fail(res, 500, 'Internal Server Error');
  });
});

// ---------- socket.io chat ----------

const io = new Server(server);
const parse = (p) => {
  if (typeof p !== 'string') return p || {};
  try { return JSON.parse(p); } catch (e) { return {}; }
};

io.of('/kitController').on('connection', (socket) => {
  const leave = () => {
    const { userName, roomName } = socket.data;
    if (!roomName) return;
    socket.to(roomName).emit('userLeftChatRoom', JSON.stringify({ userName, roomName }));
    socket.leave(roomName);
    socket.data.roomName = undefined;
  };
  socket.on('subscribe', (p) => {
    const { userName, roomName } = parse(p);
    if (!roomName) return;
    if (socket.data.roomName && socket.data.roomName !== roomName) leave();
    socket.data.userName = userName;
    socket.data.roomName = roomName;
    socket.join(roomName);
    socket.nsp.to(roomName).emit('newUserToChatRoom', JSON.stringify({ userName, roomName }));
  });
  socket.on('newMessage', (p) => {
    const msg = parse(p);
    const room = msg.roomName || socket.data.roomName;
    if (room) socket.nsp.to(room).emit('updateChat', JSON.stringify(msg));
  });
  for (const event of ['typing', 'stopTyping']) {
    socket.on(event, () => {
      if (socket.data.roomName) {
        socket.to(socket.data.roomName).emit(event, JSON.stringify({ userName: socket.data.userName }));
      }
    });
  }
  socket.on('unsubscribe', leave);
  socket.on('disconnect', leave);
});

server.listen(PORT, HOST, () => console.log(`stub server listening on ${HOST}:${PORT}`));
